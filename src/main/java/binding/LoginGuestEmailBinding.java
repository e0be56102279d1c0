/*
 * Binds the guest email login screen, including the footer it includes. inflate creates the layout
 * without attaching it, adds it to parent only when attachToParent is set, and passes it to bind.
 * bind looks up each child by id in a fixed order and stops at the first missing one, throwing
 * NullPointerException with that view's resource name. The footer is found as a plain view and
 * then bound through LoginFooterBinding, which runs its own checks.
 */
package binding;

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

// View binding for login_guest_email.xml
public final class LoginGuestEmailBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final Button backButton;

	@NonNull
	public final EditText emailField;

	@NonNull
	public final TextView errorText;

	/**
	 * Nested binding for the included footer, built by LoginFooterBinding.bind rather than held as
	 * a single view.
	 */
	@NonNull
	public final LoginFooterBinding footer;

	@NonNull
	public final Button guestButton;

	@NonNull
	public final View guestDivider;

	@NonNull
	public final Button nextButton;

	@NonNull
	public final Button submitButton;

	@NonNull
	public final TextView subtitleText;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final ImageView topLogo;

	private LoginGuestEmailBinding(LinearLayout rootView, Button backButton, EditText emailField, TextView errorText, LoginFooterBinding footer, Button guestButton, View guestDivider, Button nextButton, Button submitButton, TextView subtitleText, TextView titleText, ImageView topLogo) {
		this.rootView = rootView;
		this.backButton = backButton;
		this.emailField = emailField;
		this.errorText = errorText;
		this.footer = footer;
		this.guestButton = guestButton;
		this.guestDivider = guestDivider;
		this.nextButton = nextButton;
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
	public static LoginGuestEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View view = inflater.inflate(R.layout.login_guest_email, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static LoginGuestEmailBinding bind(@NonNull View view) {
		// Holds the id being looked up; after a break, it is the one reported as missing.
		int id;
		missingId: {
			id = R.id.back_button;
			Button backButton = ViewBindings.findChildViewById(view, id);
			if (backButton == null) {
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
			id = R.id.footer;
			// Found as a plain View first, so a missing footer is reported here under this
			// screen's id.
			View footerView = ViewBindings.findChildViewById(view, id);
			if (footerView == null) {
				break missingId;
			}
			// A footer that exists but lacks one of its own children throws from inside
			// LoginFooterBinding.bind with that child's name, before the remaining views here are
			// checked.
			LoginFooterBinding footer = LoginFooterBinding.bind(footerView);
			id = R.id.guest_button;
			Button guestButton = ViewBindings.findChildViewById(view, id);
			if (guestButton == null) {
				break missingId;
			}
			id = R.id.guest_divider;
			View guestDivider = ViewBindings.findChildViewById(view, id);
			if (guestDivider == null) {
				break missingId;
			}
			id = R.id.next_button;
			Button nextButton = ViewBindings.findChildViewById(view, id);
			if (nextButton == null) {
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
			// All eleven lookups passed. The root is cast to LinearLayout, which throws
			// ClassCastException if the layout's root is another type.
			return new LoginGuestEmailBinding((LinearLayout) view, backButton, emailField, errorText, footer, guestButton, guestDivider, nextButton, submitButton, subtitleText, titleText, topLogo);
		}
		// Reached only through a break; getResourceName gives the readable name for the id that
		// failed.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
