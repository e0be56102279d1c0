/*
 * Binds the rating question, three rating option texts and a hint inside the
 * session_rating_buttons layout. There is no inflate: SessionDetailContentBinding calls bind with
 * the included view, and the constructor looks up all five texts beneath it.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for session_rating_buttons.xml
public final class SessionRatingButtonsBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final TextView ratingQuestion;

	@NonNull
	public final TextView ratingNegativeText;

	@NonNull
	public final TextView ratingNeutralText;

	@NonNull
	public final TextView ratingPositiveText;

	@NonNull
	public final TextView ratingHint;

	/**
	 * Each findViewById searches only below this root, so these unprefixed ids resolve within the
	 * rating block even if the same ids occur elsewhere on the screen.
	 */
	private SessionRatingButtonsBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.ratingQuestion = rootView.findViewById(R.id.rating_question);
		this.ratingNegativeText = rootView.findViewById(R.id.rating_negative_text);
		this.ratingNeutralText = rootView.findViewById(R.id.rating_neutral_text);
		this.ratingPositiveText = rootView.findViewById(R.id.rating_positive_text);
		this.ratingHint = rootView.findViewById(R.id.rating_hint);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SessionRatingButtonsBinding bind(@NonNull View view) {
		// Casts to LinearLayout, so the included view must be one.
		return new SessionRatingButtonsBinding((LinearLayout) view);
	}
}
