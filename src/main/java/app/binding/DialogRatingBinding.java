/*
 * Binds dialog_rating.xml, a FrameLayout with a container, title and description, cancel and
 * submit MaterialButtons, a close icon, and a card bound as its own CardItemBinding. All children
 * resolve in the constructor through RequiredViews.find, and both inflate overloads end in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.zenredor.R;

// View binding for dialog_rating.xml (the session rating dialog)
public final class DialogRatingBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final View container;

	@NonNull
	public final TextView title;

	@NonNull
	public final TextView description;

	@NonNull
	public final MaterialButton buttonCancel;

	@NonNull
	public final MaterialButton buttonSubmit;

	@NonNull
	public final ImageView closeIcon;

	@NonNull
	public final CardItemBinding card;

	private DialogRatingBinding(@NonNull View view) {
		// A root that is not a FrameLayout fails this cast before any lookup.
		this.rootView = (FrameLayout) view;
		this.container = RequiredViews.find(view, R.id.container);
		this.title = RequiredViews.find(view, R.id.title);
		this.description = RequiredViews.find(view, R.id.description);
		this.buttonCancel = RequiredViews.find(view, R.id.button_cancel);
		this.buttonSubmit = RequiredViews.find(view, R.id.button_submit);
		this.closeIcon = RequiredViews.find(view, R.id.close_icon);
		// CardItemBinding.bind receives the view carrying the card id, not this root, so the
		// nested binding is built over that view. It runs last, after the other fields are set.
		this.card = CardItemBinding.bind(RequiredViews.find(view, R.id.card));
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogRatingBinding bind(@NonNull View view) {
		return new DialogRatingBinding(view);
	}

	@NonNull
	public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates detached, with no parent to give the root LayoutParams.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		return bind(inflater.inflate(R.layout.dialog_rating, parent, attachToParent));
	}
}
