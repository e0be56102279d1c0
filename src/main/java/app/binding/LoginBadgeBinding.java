/*
 * Binds the badge login form: back, help, refresh and submit buttons, the badge id field, several
 * texts and the top logo. inflate inflates detached, attaches by hand if asked, and hands the
 * inflated root to bind. bind looks up every child in a fixed order and builds the binding only
 * when all ten are found. A missing child ends the search at once with an exception naming that
 * child's resource, so a layout that drops or renames an id fails at bind time rather than later.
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

// View binding for login_badge.xml
public final class LoginBadgeBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final Button backButton;

	@NonNull
	public final EditText badgeIdField;

	@NonNull
	public final TextView descriptionText;

	@NonNull
	public final TextView errorText;

	@NonNull
	public final Button helpButton;

	@NonNull
	public final Button refreshButton;

	@NonNull
	public final Button submitButton;

	@NonNull
	public final TextView subtitleText;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final ImageView topLogo;

	private LoginBadgeBinding(LinearLayout rootView, Button backButton, EditText badgeIdField, TextView descriptionText, TextView errorText, Button helpButton, Button refreshButton, Button submitButton, TextView subtitleText, TextView titleText, ImageView topLogo) {
		this.rootView = rootView;
		this.backButton = backButton;
		this.badgeIdField = badgeIdField;
		this.descriptionText = descriptionText;
		this.errorText = errorText;
		this.helpButton = helpButton;
		this.refreshButton = refreshButton;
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
	public static LoginBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflating with attach false still uses parent to build the root's layout params, and
		// bind receives the inflated root itself rather than the parent. When attachToParent is
		// true, parent must not be null, or addView throws NullPointerException.
		View view = inflater.inflate(R.layout.login_badge, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static LoginBadgeBinding bind(@NonNull View view) {
		// id always holds the id of the lookup in progress, so after a break it names the view
		// that was not found. For example, if error_text is absent, the first three lookups
		// succeed, id stays at R.id.error_text, and the message ends with that id's resource name.
		int id;
		// A break leaves this labeled block, skips the constructor and reaches the throw below;
		// only the return inside the block avoids the exception.
		missingId: {
			id = R.id.back_button;
			// findChildViewById searches the root's children and their subtrees and returns null
			// when nothing matches.
			Button backButton = ViewBindings.findChildViewById(view, id);
			if (backButton == null) {
				break missingId;
			}
			id = R.id.badge_id_field;
			EditText badgeIdField = ViewBindings.findChildViewById(view, id);
			if (badgeIdField == null) {
				break missingId;
			}
			id = R.id.description_text;
			TextView descriptionText = ViewBindings.findChildViewById(view, id);
			if (descriptionText == null) {
				break missingId;
			}
			id = R.id.error_text;
			TextView errorText = ViewBindings.findChildViewById(view, id);
			if (errorText == null) {
				break missingId;
			}
			id = R.id.help_button;
			Button helpButton = ViewBindings.findChildViewById(view, id);
			if (helpButton == null) {
				break missingId;
			}
			id = R.id.refresh_button;
			Button refreshButton = ViewBindings.findChildViewById(view, id);
			if (refreshButton == null) {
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
			// The root cast assumes login_badge's top element is a LinearLayout.
			return new LoginBadgeBinding((LinearLayout) view, backButton, badgeIdField, descriptionText, errorText, helpButton, refreshButton, submitButton, subtitleText, titleText, topLogo);
		}
		// getResourceName returns the full package:type/entry form, so the message identifies the
		// missing id even across packages.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
