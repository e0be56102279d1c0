/*
 * Gives typed access to the nine views of the fragment_login_password layout under its
 * LinearLayout root. inflate builds the hierarchy and passes its root to bind. bind looks each
 * view up by id in a fixed order and either returns a binding holding them all or throws for the
 * first id it cannot find.
 */
package databinding;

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

// View binding for fragment_login_password.xml
public final class FragmentLoginPasswordBinding implements ViewBinding {
	/**
	 * Root of the bound hierarchy; bind found every other field among its descendants.
	 */
	private final LinearLayout rootView;

	@NonNull
	public final Button backButton;

	@NonNull
	public final TextView contactText;

	@NonNull
	public final TextView errorText;

	@NonNull
	public final Button forgotPasswordButton;

	@NonNull
	public final TextView headerText;

	@NonNull
	public final EditText passwordField;

	@NonNull
	public final Button requestResetButton;

	@NonNull
	public final Button submitButton;

	@NonNull
	public final ImageView topLogo;

	/**
	 * Private, so instances come only from bind, which passes views it has already checked for
	 * null.
	 */
	private FragmentLoginPasswordBinding(LinearLayout rootView, Button backButton, TextView contactText, TextView errorText, Button forgotPasswordButton, TextView headerText, EditText passwordField, Button requestResetButton, Button submitButton, ImageView topLogo) {
		this.rootView = rootView;
		this.backButton = backButton;
		this.contactText = contactText;
		this.errorText = errorText;
		this.forgotPasswordButton = forgotPasswordButton;
		this.headerText = headerText;
		this.passwordField = passwordField;
		this.requestResetButton = requestResetButton;
		this.submitButton = submitButton;
		this.topLogo = topLogo;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentLoginPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Passing the parent gives the root layout params generated from it. attachToRoot is
		// false, so inflate returns the layout's own root rather than the parent, and that root is
		// what bind needs. With attachToParent true, parent must not be null or addView throws.
		View view = inflater.inflate(R.layout.fragment_login_password, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static FragmentLoginPasswordBinding bind(@NonNull View view) {
		int id;
		// Each failed lookup breaks out of this block to the throw below, with id still set to the
		// id being searched, so the message names the first missing view in this order. With
		// back_button present and contact_text absent, id is R.id.contact_text at the break.
		missingId: {
			id = R.id.back_button;
			// findChildViewById searches only the root's descendants, never the root itself, and
			// yields null when nothing matches.
			Button backButton = ViewBindings.findChildViewById(view, id);
			if (backButton == null) {
				break missingId;
			}
			id = R.id.contact_text;
			TextView contactText = ViewBindings.findChildViewById(view, id);
			if (contactText == null) {
				break missingId;
			}
			id = R.id.error_text;
			TextView errorText = ViewBindings.findChildViewById(view, id);
			if (errorText == null) {
				break missingId;
			}
			id = R.id.forgot_password_button;
			Button forgotPasswordButton = ViewBindings.findChildViewById(view, id);
			if (forgotPasswordButton == null) {
				break missingId;
			}
			id = R.id.header_text;
			TextView headerText = ViewBindings.findChildViewById(view, id);
			if (headerText == null) {
				break missingId;
			}
			id = R.id.password_field;
			EditText passwordField = ViewBindings.findChildViewById(view, id);
			if (passwordField == null) {
				break missingId;
			}
			id = R.id.request_reset_button;
			Button requestResetButton = ViewBindings.findChildViewById(view, id);
			if (requestResetButton == null) {
				break missingId;
			}
			id = R.id.submit_button;
			Button submitButton = ViewBindings.findChildViewById(view, id);
			if (submitButton == null) {
				break missingId;
			}
			id = R.id.top_logo;
			ImageView topLogo = ViewBindings.findChildViewById(view, id);
			if (topLogo == null) {
				break missingId;
			}
			// The cast requires the layout root to be a LinearLayout; another root type throws
			// ClassCastException.
			return new FragmentLoginPasswordBinding((LinearLayout) view, backButton, contactText, errorText, forgotPasswordButton, headerText, passwordField, requestResetButton, submitButton, topLogo);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
