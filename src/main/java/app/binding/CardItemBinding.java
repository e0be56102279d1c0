/*
 * Wraps an inflated card_item layout so callers reach its child views through typed fields instead
 * of repeated lookups. The static bind method finds each required child beneath the given root in
 * a fixed order, casts it, and passes them all to the private constructor, reusing the root itself
 * as contentLayout. If any child is missing, the first absent ID in that order is turned into its
 * resource name and reported in a NullPointerException, so a partly filled binding is never
 * returned. There is no inflate method, so the caller must inflate the layout itself.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenredor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for card_item.xml
public final class CardItemBinding implements ViewBinding {
	/**
	 * This is the same object as contentLayout, because bind passes the root view for both
	 * constructor slots.
	 */
	private final ConstraintLayout rootView;

	@NonNull
	public final TextView titleView;

	@NonNull
	public final ConstraintLayout contentLayout;

	@NonNull
	public final TextView subtitleView;

	@NonNull
	public final TextView valueView;

	@NonNull
	public final View dividerView;

	@NonNull
	public final View bottomView;

	private CardItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView,
			@NonNull ConstraintLayout contentLayout, @NonNull TextView subtitleView,
			@NonNull TextView valueView, @NonNull View dividerView, @NonNull View bottomView) {
		this.rootView = rootView;
		this.titleView = titleView;
		this.contentLayout = contentLayout;
		this.subtitleView = subtitleView;
		this.valueView = valueView;
		this.dividerView = dividerView;
		this.bottomView = bottomView;
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static CardItemBinding bind(@NonNull View view) {
		int id;
		// Each failed lookup stores its ID and breaks out of this block to the shared throw below.
		// The return inside the block is reached only when all five children were found, and the
		// root is cast to ConstraintLayout there.
		missingId: {
			View viewTitle = ViewBindings.findChildViewById(view, R.id.first_item);
			if (viewTitle == null) {
				id = R.id.first_item;
				break missingId;
			}
			TextView titleView = (TextView) viewTitle;

			// the root layout also serves as the content layout
			ConstraintLayout contentLayout = (ConstraintLayout) view;
			View viewSubtitle = ViewBindings.findChildViewById(view, R.id.second_item);
			if (viewSubtitle == null) {
				id = R.id.second_item;
				break missingId;
			}
			TextView subtitleView = (TextView) viewSubtitle;

			View viewValue = ViewBindings.findChildViewById(view, R.id.third_item);
			if (viewValue == null) {
				id = R.id.third_item;
				break missingId;
			}
			TextView valueView = (TextView) viewValue;

			View viewDivider = ViewBindings.findChildViewById(view, R.id.divider);
			if (viewDivider == null) {
				id = R.id.divider;
				break missingId;
			}
			View dividerView = viewDivider;

			View viewBottom = ViewBindings.findChildViewById(view, R.id.bottom);
			if (viewBottom == null) {
				id = R.id.bottom;
				break missingId;
			}
			View bottomView = viewBottom;

			return new CardItemBinding((ConstraintLayout) view, titleView, contentLayout, subtitleView, valueView, dividerView, bottomView);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
