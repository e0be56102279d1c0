/*
 * Binds the swipe cards page: a toolbar with text, icon and back button, title and subtitle texts,
 * the current card's name and location, the card stack itself, a sponsor image, and overlay,
 * loading and content views. The constructor casts the root to LinearLayout and resolves every
 * child by ID. Callers feed cards to swipeView and switch between loadingView, contentView and
 * noMoreSwipeOverlay to show the page's state. inflate always inflates detached and attaches only
 * when asked and a parent exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zenredor.R;

// View binding for fragment_swipe.xml (the swipe cards page)
public final class FragmentSwipeBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final View toolbar;

	@NonNull
	public final TextView toolbarText;

	@NonNull
	public final ImageView toolbarIcon;

	@NonNull
	public final View backButton;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final TextView subtitleText;

	@NonNull
	public final TextView nameText;

	@NonNull
	public final TextView locationText;

	@NonNull
	public final ImageView spinnerImage;

	/**
	 * The card stack comes from the com.lorentzos.flingswipe library and is driven by the adapter
	 * and listeners the caller sets on it.
	 */
	@NonNull
	public final SwipeFlingAdapterView swipeView;

	@NonNull
	public final ImageView sponsorImage;

	@NonNull
	public final ImageView headerIcon;

	/**
	 * The overlay background and the no-more-cards overlay are separate plain Views, so each can
	 * be shown or hidden on its own.
	 */
	@NonNull
	public final View overlayBackground;

	@NonNull
	public final View noMoreSwipeOverlay;

	/**
	 * loadingView and contentView are held as plain View, so only View-level calls such as
	 * visibility are available without a cast.
	 */
	@NonNull
	public final View loadingView;

	@NonNull
	public final View contentView;

	private FragmentSwipeBinding(@NonNull View view) {
		// The root must be a LinearLayout; any other type fails here with a ClassCastException
		// before any lookup.
		this.rootView = (LinearLayout) view;
		this.toolbar = RequiredViews.find(view, R.id.toolbar);
		this.toolbarText = RequiredViews.find(view, R.id.toolbar_text);
		this.toolbarIcon = RequiredViews.find(view, R.id.toolbar_icon);
		this.backButton = RequiredViews.find(view, R.id.back_button);
		this.titleText = RequiredViews.find(view, R.id.title_text);
		this.subtitleText = RequiredViews.find(view, R.id.subtitle_text);
		this.nameText = RequiredViews.find(view, R.id.name_text);
		this.locationText = RequiredViews.find(view, R.id.location_text);
		this.spinnerImage = RequiredViews.find(view, R.id.spinner_image);
		this.swipeView = RequiredViews.find(view, R.id.swipe_view);
		this.sponsorImage = RequiredViews.find(view, R.id.sponsor_image);
		this.headerIcon = RequiredViews.find(view, R.id.header_icon);
		this.overlayBackground = RequiredViews.find(view, R.id.overlay_background);
		this.noMoreSwipeOverlay = RequiredViews.find(view, R.id.no_more_swipe_overlay);
		this.loadingView = RequiredViews.find(view, R.id.loading_view);
		this.contentView = RequiredViews.find(view, R.id.content_view);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentSwipeBinding bind(@NonNull View view) {
		return new FragmentSwipeBinding(view);
	}

	@NonNull
	public static FragmentSwipeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates detached so the inflater returns the new root rather than the parent, while the
		// parent still provides layout params.
		View root = inflater.inflate(R.layout.fragment_swipe, parent, false);
		// A null parent with attachToParent true skips attaching instead of failing, and the
		// detached root is still bound and returned.
		if (attachToParent && parent != null) {
			parent.addView(root);
		}
		return bind(root);
	}
}
