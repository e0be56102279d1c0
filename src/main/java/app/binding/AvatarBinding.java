/*
 * Binds an icon layout whose root doubles as container and whose image is found by icon_image
 * below it. bind throws a NullPointerException naming icon_image when that view is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenredor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for an icon laid out like icon.xml: an image over its coloured container (the root)
public final class AvatarBinding implements ViewBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final View container;

	@NonNull
	public final ImageView iconImage;

	private AvatarBinding(@NonNull View rootView, @NonNull ImageView iconImage) {
		this.rootView = rootView;
		// container and getRoot() are the same object, so any change made through one shows on the
		// other.
		this.container = rootView;
		this.iconImage = iconImage;
	}

	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static AvatarBinding bind(@NonNull View view) {
		// Only descendants are searched, so a root that itself carries icon_image does not count.
		View viewImage = ViewBindings.findChildViewById(view, R.id.icon_image);
		if (viewImage == null) {
			String resourceName = view.getResources().getResourceName(R.id.icon_image);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		return new AvatarBinding(view, (ImageView) viewImage);
	}
}
