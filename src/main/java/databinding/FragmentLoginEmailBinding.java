/*
 * Binds the email sign-in layout's eight required views, which bind checks in a fixed order.
 * inflate inflates against the parent to get its layout params, attaches the view itself only when
 * asked, then binds. bind also works on any view already inflated from this layout, and throws
 * NullPointerException naming the first id it cannot find.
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

// View binding for fragment_login_email.xml
public final class FragmentLoginEmailBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final Button backButton;

	@NonNull
	public final TextView descriptionText;

	@NonNull
	public final EditText emailField;

	@NonNull
	public final TextView errorText;

	@NonNull
	public final Button submitButton;

	@NonNull
	public final Button supportButton;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final ImageView topLogo;

	/**
	 * Private, so instances come only from bind, after all eight views were found.
	 */
	private FragmentLoginEmailBinding(LinearLayout rootView, Button backButton, TextView descriptionText, EditText emailField, TextView errorText, Button submitButton, Button supportButton, TextView titleText, ImageView topLogo) {
		this.rootView = rootView;
		this.backButton = backButton;
		this.descriptionText = descriptionText;
		this.emailField = emailField;
		this.errorText = errorText;
		this.submitButton = submitButton;
		this.supportButton = supportButton;
		this.titleText = titleText;
		this.topLogo = topLogo;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View view = inflater.inflate(R.layout.fragment_login_email, parent, false);
		// A null parent with attachToParent true throws NullPointerException here.
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static FragmentLoginEmailBinding bind(@NonNull View view) {
		int id;
		// Each break leaves id on the view that was not found. The check order, back_button first
		// and top_logo last, decides which id the message names when several are missing.
		missingId: {
			id = R.id.back_button;
			Button backButton = ViewBindings.findChildViewById(view, id);
			if (backButton == null) {
				break missingId;
			}
			id = R.id.description_text;
			TextView descriptionText = ViewBindings.findChildViewById(view, id);
			if (descriptionText == null) {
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
			id = R.id.support_button;
			Button supportButton = ViewBindings.findChildViewById(view, id);
			if (supportButton == null) {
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
			// The root is cast to LinearLayout; a root of any other type throws
			// ClassCastException.
			return new FragmentLoginEmailBinding((LinearLayout) view, backButton, descriptionText, emailField, errorText, submitButton, supportButton, titleText, topLogo);
		}
		// getResourceName gives the full package:type/entry form, e.g.
		// "com.zenredor:id/email_field", and throws Resources.NotFoundException for an id the
		// resources do not know.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
