/*
 * Binds the shared people list screen. It holds a header with icon, back arrow and title, a search
 * row with clear icon and divider, a content area with a pull-to-refresh list, and the loading and
 * empty-state views. inflate produces the view and hands it to bind, and the constructor resolves
 * all fifteen children through RequiredViews.find, so a built binding always holds every view. The
 * binding keeps no state of its own beyond these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for user_list.xml (the people lists)
public final class UserListBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final LinearLayout headerLayout;

	@NonNull
	public final ImageView headerIconIv;

	@NonNull
	public final ImageView backIv;

	@NonNull
	public final TextView titleTv;

	@NonNull
	public final LinearLayout searchLayout;

	@NonNull
	public final EditText searchEt;

	@NonNull
	public final ImageView clearSearchIv;

	@NonNull
	public final View searchDivider;

	@NonNull
	public final View contentLayout;

	@NonNull
	public final SwipeRefreshLayout swipeRefreshLayout;

	@NonNull
	public final RecyclerView usersRv;

	@NonNull
	public final ProgressBar loadingPb;

	@NonNull
	public final View loadingOverlay;

	@NonNull
	public final TextView emptyTitleTv;

	@NonNull
	public final TextView emptyMessageTv;

	/**
	 * Lookups run in field order and the first missing id throws. headerLayout and searchLayout
	 * must be LinearLayouts and swipeRefreshLayout a SwipeRefreshLayout, while the View-typed
	 * fields accept any widget.
	 */
	private UserListBinding(@NonNull View view) {
		this.rootView = (LinearLayout) view;
		this.headerLayout = RequiredViews.find(view, R.id.header_layout);
		this.headerIconIv = RequiredViews.find(view, R.id.header_icon_iv);
		this.backIv = RequiredViews.find(view, R.id.back_iv);
		this.titleTv = RequiredViews.find(view, R.id.title_tv);
		this.searchLayout = RequiredViews.find(view, R.id.search_layout);
		this.searchEt = RequiredViews.find(view, R.id.search_et);
		this.clearSearchIv = RequiredViews.find(view, R.id.clear_search_iv);
		this.searchDivider = RequiredViews.find(view, R.id.search_divider);
		this.contentLayout = RequiredViews.find(view, R.id.content_layout);
		this.swipeRefreshLayout = RequiredViews.find(view, R.id.swipe_refresh_layout);
		this.usersRv = RequiredViews.find(view, R.id.users_rv);
		this.loadingPb = RequiredViews.find(view, R.id.loading_pb);
		this.loadingOverlay = RequiredViews.find(view, R.id.loading_overlay);
		this.emptyTitleTv = RequiredViews.find(view, R.id.empty_title_tv);
		this.emptyMessageTv = RequiredViews.find(view, R.id.empty_message_tv);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static UserListBinding bind(@NonNull View view) {
		return new UserListBinding(view);
	}

	@NonNull
	public static UserListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The view is inflated unattached, so bind always gets the new LinearLayout and never the
		// parent. It is added afterwards only when attachToParent is true and a parent exists, so
		// a null parent simply skips the attach.
		View root = inflater.inflate(R.layout.user_list, parent, false);
		if (attachToParent && parent != null) {
			parent.addView(root);
		}
		return bind(root);
	}
}
