/*
 * Binds the password creation form, with create and repeat password fields, error and footer
 * texts, back, help and submit buttons, and the top logo. inflate inflates without attaching, adds
 * the root to parent on request, and passes the root to bind. bind checks the ten children one
 * after another in a fixed order. It either returns a fully populated binding or throws naming the
 * first child it could not find, so a partly filled binding is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenredor.R;

// View binding for login_create_password.xml
public final class LoginCreatePasswordBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final Button backButton;

	@NonNull
	public final EditText createPasswordField;

	@NonNull
	public final TextView errorText;

	@NonNull
	public final TextView footerText;

	@NonNull
	public final Button helpButton;

	@NonNull
	public final EditText repeatPasswordField;

	@NonNull
	public final Button submitButton;

	@NonNull
	public final TextView subtitleText;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final ImageView topLogo;

	/**
	 * Reached only from bind, after all ten lookups have returned non-null views.
	 */
	private LoginCreatePasswordBinding(LinearLayout rootView, Button backButton, EditText createPasswordField, TextView errorText, TextView footerText, Button helpButton, EditText repeatPasswordField, Button submitButton, TextView subtitleText, TextView titleText, ImageView topLogo) {
		this.rootView = rootView;
		this.backButton = backButton;
		this.createPasswordField = createPasswordField;
		this.errorText = errorText;
		this.footerText = footerText;
		this.helpButton = helpButton;
		this.repeatPasswordField = repeatPasswordField;
		this.submitButton = submitButton;
		this.subtitleText = subtitleText;
		this.titleText = titleText;
		this.topLogo = topLogo;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LoginCreatePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// parent only supplies layout params here; the root is added by hand below, and parent
		// must be non-null whenever attachToParent is true.
		View view = inflater.inflate(R.layout.login_create_password, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static LoginCreatePasswordBinding bind(@NonNull View view) {
		// Tracks the id being looked up so the exception can name it. For example, if
		// repeat_password_field is missing, the five lookups before it succeed, the break leaves
		// id at R.id.repeat_password_field, and that name goes into the message.
		int id;
		// Any break jumps past the return to the throw; when several views are missing, only the
		// first in this order is reported.
		missingId: {
			id = R.id.back_button;
			Button backButton = ViewBindings.findChildViewById(view, id);
			if (backButton == null) {
				break missingId;
			}
			id = R.id.create_password_field;
			// findChildViewById is generic, so if this id belongs to a view that is not an
			// EditText, the assignment's cast throws ClassCastException instead of the
			// missing-view exception.
			EditText createPasswordField = ViewBindings.findChildViewById(view, id);
			if (createPasswordField == null) {
				break missingId;
			}
			id = R.id.error_text;
			TextView errorText = ViewBindings.findChildViewById(view, id);
			if (errorText == null) {
				break missingId;
			}
			id = R.id.footer_text;
			TextView footerText = ViewBindings.findChildViewById(view, id);
			if (footerText == null) {
				break missingId;
			}
			id = R.id.help_button;
			Button helpButton = ViewBindings.findChildViewById(view, id);
			if (helpButton == null) {
				break missingId;
			}
			id = R.id.repeat_password_field;
			EditText repeatPasswordField = ViewBindings.findChildViewById(view, id);
			if (repeatPasswordField == null) {
				break missingId;
			}
			id = R.id.submit_button;
			Button submitButton = ViewBindings.findChildViewById(view, id);
			if (submitButton == null) {
				break missingId;
			}
			id = R.id.subtitle_text;
			TextView subtitleText = ViewBindings.findChildViewById(view, id);
			if (subtitleText == null) {
				break missingId;
			}
			id = R.id.title_text;
			TextView titleText = ViewBindings.findChildViewById(view, id);
			if (titleText == null) {
				break missingId;
			}
			id = R.id.top_logo;
			ImageView topLogo = ViewBindings.findChildViewById(view, id);
			if (topLogo == null) {
				break missingId;
			}
			// Requires the layout's top element to be a LinearLayout.
			return new LoginCreatePasswordBinding((LinearLayout) view, backButton, createPasswordField, errorText, footerText, helpButton, repeatPasswordField, submitButton, subtitleText, titleText, topLogo);
		}
		// Reached only through a break, when id still holds the id that produced null.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
