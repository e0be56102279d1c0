/*
 * Binds feedback_dialog.xml, a FrameLayout dialog with a background view, an icon, title and
 * description texts, a nested FeedbackTextsBinding, a loading indicator, a content container, a
 * RecyclerView, and skip and submit texts. Every child is resolved in the constructor through
 * RequiredViews.find on the root, and both inflate overloads end in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zenredor.R;

// View binding for feedback_dialog.xml (the meeting feedback dialog)
public final class FeedbackDialogBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final View backgroundView;

	@NonNull
	public final ImageView firstIcon;

	@NonNull
	public final TextView titleView;

	@NonNull
	public final TextView descriptionView;

	@NonNull
	public final FeedbackTextsBinding feedbackTexts;

	@NonNull
	public final View loadingIndicator;

	@NonNull
	public final View contentContainer;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final TextView skipButton;

	@NonNull
	public final TextView submitButton;

	private FeedbackDialogBinding(@NonNull View view) {
		// The root must be a FrameLayout; otherwise this cast fails before any child lookup.
		this.rootView = (FrameLayout) view;
		this.backgroundView = RequiredViews.find(view, R.id.background_view);
		this.firstIcon = RequiredViews.find(view, R.id.first_icon);
		this.titleView = RequiredViews.find(view, R.id.title_view);
		this.descriptionView = RequiredViews.find(view, R.id.description_view);
		// FeedbackTextsBinding.bind gets the view carrying feedback_texts, so the nested binding
		// is built over that view. It is in place before the loading, content and list views are
		// looked up.
		this.feedbackTexts = FeedbackTextsBinding.bind(RequiredViews.find(view, R.id.feedback_texts));
		this.loadingIndicator = RequiredViews.find(view, R.id.loading_indicator);
		this.contentContainer = RequiredViews.find(view, R.id.content_container);
		this.recyclerView = RequiredViews.find(view, R.id.recycler_view);
		this.skipButton = RequiredViews.find(view, R.id.skip_button);
		this.submitButton = RequiredViews.find(view, R.id.submit_button);
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FeedbackDialogBinding bind(@NonNull View view) {
		return new FeedbackDialogBinding(view);
	}

	@NonNull
	public static FeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent means the dialog root gets no LayoutParams at inflation.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FeedbackDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		return bind(inflater.inflate(R.layout.feedback_dialog, parent, attachToParent));
	}
}
