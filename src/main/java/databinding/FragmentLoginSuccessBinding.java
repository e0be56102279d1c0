/*
 * Binds the logo image and the two text views of the fragment_login_success layout. inflate hands
 * the inflated root to bind, which returns a binding only when all three views are found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenredor.R;

// View binding for fragment_login_success.xml
public final class FragmentLoginSuccessBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final ImageView logoImage;

	@NonNull
	public final TextView messageText;

	@NonNull
	public final TextView titleText;

	private FragmentLoginSuccessBinding(LinearLayout rootView, ImageView logoImage, TextView messageText, TextView titleText) {
		this.rootView = rootView;
		this.logoImage = logoImage;
		this.messageText = messageText;
		this.titleText = titleText;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentLoginSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// attachToRoot stays false so the call returns the layout root that bind expects;
		// attaching happens by hand afterwards and then needs a non-null parent.
		View view = inflater.inflate(R.layout.fragment_login_success, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static FragmentLoginSuccessBinding bind(@NonNull View view) {
		int id;
		// Lookups run logo_image, message_text, title_text; on the first null the break leaves id
		// at that id, and the throw below names it.
		missingId: {
			id = R.id.logo_image;
			ImageView logoImage = ViewBindings.findChildViewById(view, id);
			if (logoImage == null) {
				break missingId;
			}
			id = R.id.message_text;
			TextView messageText = ViewBindings.findChildViewById(view, id);
			if (messageText == null) {
				break missingId;
			}
			id = R.id.title_text;
			TextView titleText = ViewBindings.findChildViewById(view, id);
			if (titleText == null) {
				break missingId;
			}
			// Succeeds only for a LinearLayout root; other root types fail this cast.
			return new FragmentLoginSuccessBinding((LinearLayout) view, logoImage, messageText, titleText);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
