/*
 * Binds the notifications tab layout: a swipe-to-refresh container around a list, plus an
 * empty-state screen with its text. The constructor casts the root to FrameLayout and resolves the
 * four children by ID, so the fields are fixed once built. Callers switch between the list and the
 * empty screen and drive the refresh indicator through these fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for fragment_notifications.xml (the notifications tab)
public final class FragmentNotificationsBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final SwipeRefreshLayout swipeRefresh;

	@NonNull
	public final RecyclerView recyclerView;

	/**
	 * Held as plain View, so only View-level calls such as visibility are available on the empty
	 * screen without a cast.
	 */
	@NonNull
	public final View emptyNotificationScreen;

	@NonNull
	public final TextView emptyNotificationScreenText;

	private FragmentNotificationsBinding(@NonNull View view) {
		// The root must be a FrameLayout; any other type fails with a ClassCastException before
		// the children are looked up.
		this.rootView = (FrameLayout) view;
		this.swipeRefresh = RequiredViews.find(view, R.id.swipe_refresh);
		this.recyclerView = RequiredViews.find(view, R.id.recycler_view);
		this.emptyNotificationScreen = RequiredViews.find(view, R.id.empty_notification_screen);
		this.emptyNotificationScreenText = RequiredViews.find(view, R.id.empty_notification_screen_text);
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentNotificationsBinding bind(@NonNull View view) {
		return new FragmentNotificationsBinding(view);
	}

	@NonNull
	public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates the layout with the given parent and attach flag, then binds the result.
		return bind(inflater.inflate(R.layout.fragment_notifications, parent, attachToParent));
	}
}
