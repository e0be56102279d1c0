/*
 * Binds the login layout: an info text, two buttons, a logo and an included links block that has
 * its own binding. inflate passes the inflated root to bind. bind checks each id in turn, binds
 * the links block along the way, and throws for the first view it cannot find.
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

// View binding for login.xml
public final class LoginBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final TextView infoText;

	@NonNull
	public final LoginLinksBinding links;

	@NonNull
	public final Button loginButton;

	@NonNull
	public final ImageView logoImage;

	@NonNull
	public final Button ssoButton;

	private LoginBinding(LinearLayout rootView, TextView infoText, LoginLinksBinding links, Button loginButton, ImageView logoImage, Button ssoButton) {
		this.rootView = rootView;
		this.infoText = infoText;
		this.links = links;
		this.loginButton = loginButton;
		this.logoImage = logoImage;
		this.ssoButton = ssoButton;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// attachToRoot false keeps inflate returning the layout root that bind works on, not the
		// parent.
		View view = inflater.inflate(R.layout.login, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static LoginBinding bind(@NonNull View view) {
		int id;
		missingId: {
			id = R.id.info_text;
			TextView infoText = ViewBindings.findChildViewById(view, id);
			if (infoText == null) {
				break missingId;
			}
			id = R.id.links;
			// Found as a plain View, because only LoginLinksBinding.bind needs its concrete type.
			View linksView = ViewBindings.findChildViewById(view, id);
			if (linksView == null) {
				break missingId;
			}
			// This nested bind runs before login_button is looked up. A view missing inside the
			// links block therefore throws from LoginLinksBinding with that inner id, ahead of any
			// missing id later in this list.
			LoginLinksBinding links = LoginLinksBinding.bind(linksView);
			id = R.id.login_button;
			Button loginButton = ViewBindings.findChildViewById(view, id);
			if (loginButton == null) {
				break missingId;
			}
			id = R.id.logo_image;
			ImageView logoImage = ViewBindings.findChildViewById(view, id);
			if (logoImage == null) {
				break missingId;
			}
			id = R.id.sso_button;
			Button ssoButton = ViewBindings.findChildViewById(view, id);
			if (ssoButton == null) {
				break missingId;
			}
			return new LoginBinding((LinearLayout) view, infoText, links, loginButton, logoImage, ssoButton);
		}
		// Reached only through a break, when id holds the last id tried.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
