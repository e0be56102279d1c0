/*
 * Binds feedback_card.xml, a ConstraintLayout card with title, description, cancel and submit
 * texts, a rating text and icon, existing_feedback_container, feedback_not_left, and an icon row
 * bound as its own IconRowBinding. Every child is resolved eagerly in the constructor, so a
 * returned binding has all ten fields assigned. bind and both inflate overloads lead there.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zenredor.R;

// View binding for feedback_card.xml (the feedback prompt of a past session)
public final class FeedbackCardBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final TextView titleView;

	@NonNull
	public final TextView descriptionView;

	@NonNull
	public final TextView cancelButtonText;

	@NonNull
	public final TextView submitButtonText;

	@NonNull
	public final TextView ratingText;

	@NonNull
	public final View existingFeedbackContainer;

	@NonNull
	public final View feedbackNotLeft;

	@NonNull
	public final ImageView ratingIcon;

	@NonNull
	public final IconRowBinding iconRow;

	private FeedbackCardBinding(@NonNull View view) {
		this.rootView = (ConstraintLayout) view;
		this.titleView = RequiredViews.find(view, R.id.title_view);
		this.descriptionView = RequiredViews.find(view, R.id.description_view);
		this.cancelButtonText = RequiredViews.find(view, R.id.cancel_button_text);
		this.submitButtonText = RequiredViews.find(view, R.id.submit_button_text);
		this.ratingText = RequiredViews.find(view, R.id.rating_text);
		this.existingFeedbackContainer = RequiredViews.find(view, R.id.existing_feedback_container);
		this.feedbackNotLeft = RequiredViews.find(view, R.id.feedback_not_left);
		this.ratingIcon = RequiredViews.find(view, R.id.rating_icon);
		// IconRowBinding.bind receives the view carrying icon_row rather than this root, so the
		// row's own binding is built over that view.
		this.iconRow = IconRowBinding.bind(RequiredViews.find(view, R.id.icon_row));
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FeedbackCardBinding bind(@NonNull View view) {
		return new FeedbackCardBinding(view);
	}

	@NonNull
	public static FeedbackCardBinding inflate(@NonNull LayoutInflater inflater) {
		// Detached inflation: no parent lends LayoutParams to the card's root.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FeedbackCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// attachToParent goes to the inflater itself, and parent provides LayoutParams whether or
		// not it attaches.
		return bind(inflater.inflate(R.layout.feedback_card, parent, attachToParent));
	}
}
