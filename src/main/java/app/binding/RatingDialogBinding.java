/*
 * Binds the rating prompt: title and description labels, a cancel text button, and the included
 * rating row exposed as its own RatingButtonsBinding. The usual path is inflate, then bind, then
 * the constructor, which resolves each child through RequiredViews.find.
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

// View binding for rating_dialog.xml (the first-time meeting rating prompt)
public final class RatingDialogBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView titleLabel;

	@NonNull
	public final TextView descriptionLabel;

	@NonNull
	public final TextView cancelButton;

	@NonNull
	public final RatingButtonsBinding ratingButtons;

	private RatingDialogBinding(@NonNull View view) {
		this.rootView = (LinearLayout) view;
		this.titleLabel = RequiredViews.find(view, R.id.title_label);
		this.descriptionLabel = RequiredViews.find(view, R.id.description_label);
		this.cancelButton = RequiredViews.find(view, R.id.cancel_button);
		// The included row is looked up by its include id and then bound itself. That id must
		// therefore sit on a LinearLayout holding the good, didn't happen and bad views, or
		// construction fails.
		this.ratingButtons = RatingButtonsBinding.bind(RequiredViews.find(view, R.id.rating_buttons));
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static RatingDialogBinding bind(@NonNull View view) {
		return new RatingDialogBinding(view);
	}

	@NonNull
	public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		return bind(inflater.inflate(R.layout.rating_dialog, parent, attachToParent));
	}
}
