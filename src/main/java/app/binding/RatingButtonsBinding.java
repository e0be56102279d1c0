/*
 * Binds the row of three rating choices, which are TextViews rather than Buttons, so click
 * handling goes on plain text views. The row is used standalone through the inflate overloads and
 * also nested in RatingDialogBinding, which wraps an already included row through bind.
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

// View binding for rating_buttons.xml (the three ratings of a meeting)
public final class RatingButtonsBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView goodButton;

	@NonNull
	public final TextView didntHappenButton;

	@NonNull
	public final TextView badButton;

	private RatingButtonsBinding(@NonNull View view) {
		this.rootView = (LinearLayout) view;
		this.goodButton = RequiredViews.find(view, R.id.good_button);
		this.didntHappenButton = RequiredViews.find(view, R.id.didnt_happen_button);
		this.badButton = RequiredViews.find(view, R.id.bad_button);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static RatingButtonsBinding bind(@NonNull View view) {
		return new RatingButtonsBinding(view);
	}

	@NonNull
	public static RatingButtonsBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent, nothing is attached and the root's layout_ attributes are dropped; the
		// caller adds the row where it belongs.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static RatingButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		return bind(inflater.inflate(R.layout.rating_buttons, parent, attachToParent));
	}
}
