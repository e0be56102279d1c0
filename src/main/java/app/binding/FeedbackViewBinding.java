/*
 * Binds the feedback_view layout, which shows the question, the description, any existing rating
 * with its icon and text, and a row of rating buttons. Construction resolves every child by ID
 * under the LinearLayout root and binds the included rating_buttons layout as a nested
 * RatingButtonsBinding. A caller either binds a view it already has or calls inflate, which
 * inflates the layout and then goes through bind.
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
import com.zenredor.R;

// View binding for feedback_view.xml (the feedback of an ended meeting)
public final class FeedbackViewBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView questionText;

	@NonNull
	public final TextView descriptionText;

	@NonNull
	public final TextView feedbackQuestionText;

	@NonNull
	public final TextView feedbackHeadingText;

	@NonNull
	public final TextView existingRatingText;

	@NonNull
	public final TextView extendedFeedbackText;

	/**
	 * Both containers are held as plain View, so only View-level calls such as visibility changes
	 * are available on them without a cast.
	 */
	@NonNull
	public final View existingFeedbackContainer;

	@NonNull
	public final View buttonsAndTitleContainer;

	@NonNull
	public final ImageView existingRatingIcon;

	/**
	 * A nested binding, not a view; its own root and children are reached through this field.
	 */
	@NonNull
	public final RatingButtonsBinding ratingButtons;

	private FeedbackViewBinding(@NonNull View view) {
		// The root must be a LinearLayout; any other type fails here with a ClassCastException
		// before the children are looked up.
		this.rootView = (LinearLayout) view;
		this.questionText = RequiredViews.find(view, R.id.question_text);
		this.descriptionText = RequiredViews.find(view, R.id.description_text);
		this.feedbackQuestionText = RequiredViews.find(view, R.id.feedback_question_text);
		this.feedbackHeadingText = RequiredViews.find(view, R.id.feedback_heading_text);
		this.existingRatingText = RequiredViews.find(view, R.id.existing_rating_text);
		this.extendedFeedbackText = RequiredViews.find(view, R.id.extended_feedback_text);
		this.existingFeedbackContainer = RequiredViews.find(view, R.id.existing_feedback_container);
		this.buttonsAndTitleContainer = RequiredViews.find(view, R.id.buttons_and_title_container);
		this.existingRatingIcon = RequiredViews.find(view, R.id.existing_rating_icon);
		// rating_buttons is found by ID like the others, then handed to RatingButtonsBinding.bind
		// so its children are resolved as a separate binding object.
		this.ratingButtons = RatingButtonsBinding.bind(RequiredViews.find(view, R.id.rating_buttons));
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FeedbackViewBinding bind(@NonNull View view) {
		return new FeedbackViewBinding(view);
	}

	@NonNull
	public static FeedbackViewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FeedbackViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		return bind(inflater.inflate(R.layout.feedback_view, parent, attachToParent));
	}
}
