/*
 * Binds container_search.xml, a FrameLayout search screen with a header, a search bar with input
 * and clear button, a RecyclerView, an empty-state text and two separate ProgressBars. All
 * fourteen children are resolved eagerly in the constructor through RequiredViews.find. bind wraps
 * the constructor, and inflate builds the view, optionally attaches it, then binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for container_search.xml
public final class ContainerSearchBinding implements ViewBinding {
	@NonNull
	private final android.widget.FrameLayout rootView;

	@NonNull
	public final View headerLayout;

	@NonNull
	public final ImageView backButton;

	@NonNull
	public final ImageView headerIcon;

	@NonNull
	public final TextView headerTitle;

	@NonNull
	public final TextView headerSubtitle;

	@NonNull
	public final View searchBar;

	@NonNull
	public final ImageView searchIcon;

	@NonNull
	public final EditText searchInput;

	@NonNull
	public final ImageView clearButton;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final TextView emptyState;

	@NonNull
	public final ProgressBar loadingView;

	@NonNull
	public final View progressContainer;

	@NonNull
	public final ProgressBar progressBar;

	private ContainerSearchBinding(@NonNull View view) {
		// A root that is not a FrameLayout fails this cast before any child is looked up.
		this.rootView = (android.widget.FrameLayout) view;
		// Each lookup is given this root, so ids that other layouts also use, such as back_button
		// and progress_bar, are looked up within this screen.
		this.headerLayout = RequiredViews.find(view, R.id.header_layout);
		this.backButton = RequiredViews.find(view, R.id.back_button);
		this.headerIcon = RequiredViews.find(view, R.id.header_icon);
		this.headerTitle = RequiredViews.find(view, R.id.header_title);
		this.headerSubtitle = RequiredViews.find(view, R.id.header_subtitle);
		this.searchBar = RequiredViews.find(view, R.id.search_bar);
		this.searchIcon = RequiredViews.find(view, R.id.search_icon);
		this.searchInput = RequiredViews.find(view, R.id.search_input);
		this.clearButton = RequiredViews.find(view, R.id.clear_button);
		this.recyclerView = RequiredViews.find(view, R.id.recycler_view);
		this.emptyState = RequiredViews.find(view, R.id.empty_state);
		// loading_view and progress_bar are two distinct ids, so this screen's two ProgressBars
		// are bound independently of each other.
		this.loadingView = RequiredViews.find(view, R.id.loading_view);
		this.progressContainer = RequiredViews.find(view, R.id.progress_container);
		this.progressBar = RequiredViews.find(view, R.id.progress_bar);
	}

	@NonNull
	public android.widget.FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ContainerSearchBinding bind(@NonNull View view) {
		return new ContainerSearchBinding(view);
	}

	@NonNull
	public static ContainerSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// parent lends LayoutParams without attaching. addView attaches when asked, and bind
		// always sees the inflated FrameLayout.
		View view = inflater.inflate(R.layout.container_search, parent, false);
		if (attachToParent) parent.addView(view);
		return bind(view);
	}
}
