/*
 * Binds the single-sign-on password form: email and password fields, title, disclaimer and error
 * texts, back, submit and help buttons, and a logo image. inflate creates the view detached,
 * attaches it to parent on request, and delegates to bind. bind resolves the nine children in a
 * set order inside a labeled block. It either returns the complete binding or leaves the block to
 * throw an exception naming the first missing id.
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

// View binding for login_sso_password.xml
public final class LoginSsoPasswordBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final Button backButton;

	@NonNull
	public final TextView disclaimerText;

	@NonNull
	public final EditText emailField;

	@NonNull
	public final TextView errorText;

	@NonNull
	public final Button submitButton;

	@NonNull
	public final Button helpButton;

	@NonNull
	public final EditText passwordField;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final ImageView logoImage;

	private LoginSsoPasswordBinding(LinearLayout rootView, Button backButton, TextView disclaimerText, EditText emailField, TextView errorText, Button submitButton, Button helpButton, EditText passwordField, TextView titleText, ImageView logoImage) {
		this.rootView = rootView;
		this.backButton = backButton;
		this.disclaimerText = disclaimerText;
		this.emailField = emailField;
		this.errorText = errorText;
		this.submitButton = submitButton;
		this.helpButton = helpButton;
		this.passwordField = passwordField;
		this.titleText = titleText;
		this.logoImage = logoImage;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LoginSsoPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflating detached means bind always gets this layout's own root; parent, when present,
		// only supplies layout params and must be non-null if attachToParent is true.
		View view = inflater.inflate(R.layout.login_sso_password, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static LoginSsoPasswordBinding bind(@NonNull View view) {
		// Updated before every lookup so that, after a break, it holds exactly the id whose lookup
		// returned null.
		int id;
		// All nine lookups share this block; a break from any of them falls through to the shared
		// throw below.
		missingId: {
			id = R.id.back_button;
			Button backButton = ViewBindings.findChildViewById(view, id);
			if (backButton == null) {
				break missingId;
			}
			id = R.id.disclaimer_text;
			TextView disclaimerText = ViewBindings.findChildViewById(view, id);
			if (disclaimerText == null) {
				break missingId;
			}
			id = R.id.email_field;
			EditText emailField = ViewBindings.findChildViewById(view, id);
			if (emailField == null) {
				break missingId;
			}
			id = R.id.error_text;
			TextView errorText = ViewBindings.findChildViewById(view, id);
			if (errorText == null) {
				break missingId;
			}
			id = R.id.submit_button;
			Button submitButton = ViewBindings.findChildViewById(view, id);
			if (submitButton == null) {
				break missingId;
			}
			id = R.id.help_button;
			Button helpButton = ViewBindings.findChildViewById(view, id);
			if (helpButton == null) {
				break missingId;
			}
			id = R.id.password_field;
			EditText passwordField = ViewBindings.findChildViewById(view, id);
			if (passwordField == null) {
				break missingId;
			}
			id = R.id.title_text;
			TextView titleText = ViewBindings.findChildViewById(view, id);
			if (titleText == null) {
				break missingId;
			}
			// logo_image is checked last. If it alone is missing, all eight earlier views are
			// found first, and the break leaves id at R.id.logo_image.
			id = R.id.logo_image;
			ImageView logoImage = ViewBindings.findChildViewById(view, id);
			if (logoImage == null) {
				break missingId;
			}
			// The root must be a LinearLayout for this cast to succeed.
			return new LoginSsoPasswordBinding((LinearLayout) view, backButton, disclaimerText, emailField, errorText, submitButton, helpButton, passwordField, titleText, logoImage);
		}
		// Turns the numeric id into its package:type/entry name so the exception message is
		// readable.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
