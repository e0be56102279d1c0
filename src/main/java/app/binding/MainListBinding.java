/*
 * Binds the main_list layout: a LinearLayout root holding a ComposeView, a RecyclerView, a plain
 * secondary view, the app's SearchAndFilterView and a SwipeRefreshLayout. inflate creates the
 * layout and delegates to bind, which finds the five children in a fixed order, casts each one and
 * builds the binding only when all are present. The first missing ID ends the search and is
 * reported by resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenredor.R;
import com.zenredor.ui.main.menu.filter.SearchAndFilterView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for main_list.xml
public final class MainListBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final ComposeView composeView;

	@NonNull
	public final RecyclerView recyclerView;

	/**
	 * Kept as a plain View: bind does no cast here, so a view of any type with this ID is
	 * accepted.
	 */
	@NonNull
	public final View secondaryView;

	/**
	 * A custom view class from the app. The cast in bind requires the layout to declare exactly
	 * this type or a subclass of it.
	 */
	@NonNull
	public final SearchAndFilterView searchAndFilterView;

	@NonNull
	public final SwipeRefreshLayout swipeRefreshLayout;

	private MainListBinding(@NonNull LinearLayout rootView, @NonNull ComposeView composeView,
			@NonNull RecyclerView recyclerView, @NonNull View secondaryView,
			@NonNull SearchAndFilterView searchAndFilterView,
			@NonNull SwipeRefreshLayout swipeRefreshLayout) {
		this.rootView = rootView;
		this.composeView = composeView;
		this.recyclerView = recyclerView;
		this.secondaryView = secondaryView;
		this.searchAndFilterView = searchAndFilterView;
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MainListBinding bind(@NonNull View view) {
		int id;
		// The lookup order decides which ID is named when more than one is missing. The compose
		// view is checked first.
		missingId: {
			View viewCompose = ViewBindings.findChildViewById(view, R.id.compose_view);
			if (viewCompose == null) {
				id = R.id.compose_view;
				break missingId;
			}
			ComposeView composeView = (ComposeView) viewCompose;

			View viewRecycler = ViewBindings.findChildViewById(view, R.id.recycler_view);
			if (viewRecycler == null) {
				id = R.id.recycler_view;
				break missingId;
			}
			RecyclerView recyclerView = (RecyclerView) viewRecycler;

			View viewSecondary = ViewBindings.findChildViewById(view, R.id.secondary_view);
			if (viewSecondary == null) {
				id = R.id.secondary_view;
				break missingId;
			}
			View secondaryView = viewSecondary;

			View viewSearch = ViewBindings.findChildViewById(view, R.id.search_and_filter_view);
			if (viewSearch == null) {
				id = R.id.search_and_filter_view;
				break missingId;
			}
			SearchAndFilterView searchAndFilterView = (SearchAndFilterView) viewSearch;

			View viewSwipe = ViewBindings.findChildViewById(view, R.id.swipe_refresh_layout);
			if (viewSwipe == null) {
				id = R.id.swipe_refresh_layout;
				break missingId;
			}
			SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) viewSwipe;

			return new MainListBinding((LinearLayout) view, composeView, recyclerView, secondaryView, searchAndFilterView, swipeRefreshLayout);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@NonNull
	public static MainListBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing the parent with attachment off lets the parent provide layout parameters. The
		// manual addView keeps attachment under this method's control and needs a non-null parent.
		View view = inflater.inflate(R.layout.main_list, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}
}
