/*
 * Binds the email-link screen's layout: a LinearLayout root with an action button, body text,
 * title and logo, all of them required. inflate inflates against the optional parent, attaches
 * only when asked, and delegates to bind. bind checks the views in order and throws
 * NullPointerException with the resource name of the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenredor.R;

// View binding for fragment_login_email_link.xml
public final class FragmentLoginEmailLinkBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final Button actionButton;

	@NonNull
	public final TextView bodyText;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final ImageView topLogo;

	/**
	 * Private; bind is the only caller, and it passes only views it has found.
	 */
	private FragmentLoginEmailLinkBinding(LinearLayout rootView, Button actionButton, TextView bodyText, TextView titleText, ImageView topLogo) {
		this.rootView = rootView;
		this.actionButton = actionButton;
		this.bodyText = bodyText;
		this.titleText = titleText;
		this.topLogo = topLogo;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentLoginEmailLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View view = inflater.inflate(R.layout.fragment_login_email_link, parent, false);
		// parent must be non-null when attachToParent is true, or this throws
		// NullPointerException.
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static FragmentLoginEmailLinkBinding bind(@NonNull View view) {
		int id;
		// Only a full run through the four lookups reaches the return. Any break falls to the
		// throw with id on the missing view: if body_text is absent, id is R.id.body_text and
		// title_text and top_logo are never looked up.
		missingId: {
			id = R.id.action_button;
			Button actionButton = ViewBindings.findChildViewById(view, id);
			if (actionButton == null) {
				break missingId;
			}
			id = R.id.body_text;
			TextView bodyText = ViewBindings.findChildViewById(view, id);
			if (bodyText == null) {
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
			return new FragmentLoginEmailLinkBinding((LinearLayout) view, actionButton, bodyText, titleText, topLogo);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
