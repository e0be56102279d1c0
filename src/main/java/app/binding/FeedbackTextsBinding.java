/*
 * Gives typed access to the three rating texts of one inflated feedback_texts layout. bind wraps
 * an existing view and inflate builds the layout first and then binds it; both paths end in the
 * constructor, which casts the root and resolves good_text, didnt_happen_text and bad_text.
 * Callers then read or style the three texts through the public final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zenredor.R;

// View binding for feedback_texts.xml (the three ratings of the meeting feedback dialog)
public final class FeedbackTextsBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView goodText;

	@NonNull
	public final TextView didntHappenText;

	@NonNull
	public final TextView badText;

	private FeedbackTextsBinding(@NonNull View view) {
		// The root must be a LinearLayout; any other root type fails this cast with a
		// ClassCastException before any text view is looked up.
		this.rootView = (LinearLayout) view;
		this.goodText = RequiredViews.find(view, R.id.good_text);
		this.didntHappenText = RequiredViews.find(view, R.id.didnt_happen_text);
		this.badText = RequiredViews.find(view, R.id.bad_text);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FeedbackTextsBinding bind(@NonNull View view) {
		return new FeedbackTextsBinding(view);
	}

	@NonNull
	public static FeedbackTextsBinding inflate(@NonNull LayoutInflater inflater) {
		// Passes a null parent and false, so the root gets no layout params from a container and
		// is left detached for the caller to place.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FeedbackTextsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		return bind(inflater.inflate(R.layout.feedback_texts, parent, attachToParent));
	}
}
