/*
 * Binds the home feed page: a FrameLayout root holding a swipe-to-refresh container around a
 * RecyclerView. The constructor resolves the two children by ID and exposes the root twice, as
 * rootView and as feedContainer. inflate always inflates detached and attaches only when asked and
 * a parent exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for fragment_user_feed.xml (the home feed page)
public final class FragmentUserFeedBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final FrameLayout feedContainer;

	@NonNull
	public final SwipeRefreshLayout swipeRefresh;

	@NonNull
	public final RecyclerView recyclerView;

	private FragmentUserFeedBinding(@NonNull View view) {
		this.rootView = (FrameLayout) view;
		// feedContainer is the root itself, not a child, so it and getRoot() always return the
		// same FrameLayout instance.
		this.feedContainer = (FrameLayout) view;
		this.swipeRefresh = RequiredViews.find(view, R.id.swipe_refresh);
		this.recyclerView = RequiredViews.find(view, R.id.recycler_view);
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentUserFeedBinding bind(@NonNull View view) {
		return new FragmentUserFeedBinding(view);
	}

	@NonNull
	public static FragmentUserFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates detached so the inflater returns the new root rather than the parent, while the
		// parent still provides layout params.
		View root = inflater.inflate(R.layout.fragment_user_feed, parent, false);
		// A null parent with attachToParent true skips attaching, and the detached root is still
		// bound.
		if (attachToParent && parent != null) {
			parent.addView(root);
		}
		return bind(root);
	}
}
