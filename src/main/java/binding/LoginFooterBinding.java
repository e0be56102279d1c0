/*
 * Binds the login footer's name text and its three links. inflate, like any caller with an
 * existing view, goes through bind. bind checks each child in turn and throws with the name of the
 * first one missing, so a returned binding always has all four views.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenredor.R;

// View binding for login_footer.xml
public final class LoginFooterBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final TextView footerNameText;

	@NonNull
	public final TextView privacyLink;

	@NonNull
	public final TextView supportLink;

	@NonNull
	public final TextView termsLink;

	private LoginFooterBinding(LinearLayout rootView, TextView footerNameText, TextView privacyLink, TextView supportLink, TextView termsLink) {
		this.rootView = rootView;
		this.footerNameText = footerNameText;
		this.privacyLink = privacyLink;
		this.supportLink = supportLink;
		this.termsLink = termsLink;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LoginFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View view = inflater.inflate(R.layout.login_footer, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static LoginFooterBinding bind(@NonNull View view) {
		// id always holds the view being looked up, so after a break it names the missing one in
		// the error message.
		int id;
		// Every missing view breaks out of this labelled block to the same error path. Reaching
		// its end without a break means all views were found.
		missingId: {
			id = R.id.footer_name_text;
			TextView footerNameText = ViewBindings.findChildViewById(view, id);
			if (footerNameText == null) {
				break missingId;
			}
			id = R.id.privacy_link;
			TextView privacyLink = ViewBindings.findChildViewById(view, id);
			if (privacyLink == null) {
				break missingId;
			}
			id = R.id.support_link;
			TextView supportLink = ViewBindings.findChildViewById(view, id);
			if (supportLink == null) {
				break missingId;
			}
			id = R.id.terms_link;
			TextView termsLink = ViewBindings.findChildViewById(view, id);
			if (termsLink == null) {
				break missingId;
			}
			return new LoginFooterBinding((LinearLayout) view, footerNameText, privacyLink, supportLink, termsLink);
		}
		// Turns the numeric id into its resource name, of the form package:id/privacy_link, so the
		// error says which view is absent.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
