/*
 * Binds an icon layout whose FrameLayout root serves as the coloured container and holds one
 * ImageView. Only bind is offered, so the caller must inflate the layout itself.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenredor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for icon.xml: an image over its coloured container (the root)
public final class IconBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final View container;

	@NonNull
	public final ImageView iconImage;

	private IconBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconImage) {
		this.rootView = rootView;
		// container and rootView both refer to the same FrameLayout, so changing one also changes
		// the other.
		this.container = rootView;
		this.iconImage = iconImage;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static IconBinding bind(@NonNull View view) {
		// The lookup happens here rather than through RequiredViews, and a missing icon_image
		// throws a NullPointerException whose message carries the resource name of the ID.
		View viewImage = ViewBindings.findChildViewById(view, R.id.icon_image);
		if (viewImage == null) {
			String resourceName = view.getResources().getResourceName(R.id.icon_image);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		// The root must be a FrameLayout and icon_image an ImageView; otherwise the casts fail
		// with a ClassCastException.
		return new IconBinding((FrameLayout) view, (ImageView) viewImage);
	}

}
