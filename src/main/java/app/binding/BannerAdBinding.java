/*
 * Binds banner_ad.xml, a FrameLayout holding banner_image and close_button as ImageViews. inflate
 * builds the view against the parent, optionally attaches it, then binds it. bind throws a
 * NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenredor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for banner_ad.xml
public final class BannerAdBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final ImageView bannerImage;

	@NonNull
	public final ImageView closeButton;

	private BannerAdBinding(@NonNull FrameLayout rootView, @NonNull ImageView bannerImage,
			@NonNull ImageView closeButton) {
		this.rootView = rootView;
		this.bannerImage = bannerImage;
		this.closeButton = closeButton;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static BannerAdBinding bind(@NonNull View view) {
		// id always holds the id last tried. If banner_image is found but close_button is missing,
		// id is left at close_button, which the exception then names.
		int id = R.id.banner_image;
		View bannerImage = ViewBindings.findChildViewById(view, id);
		if (bannerImage != null) {
			id = R.id.close_button;
			View closeButton = ViewBindings.findChildViewById(view, id);
			if (closeButton != null) {
				return new BannerAdBinding((FrameLayout) view, (ImageView) bannerImage,
						(ImageView) closeButton);
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@NonNull
	public static BannerAdBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with the parent but false gives the root LayoutParams from parent without
		// attaching it, and addView then attaches. bind runs on the inflated view, not on parent.
		View view = inflater.inflate(R.layout.banner_ad, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}
}
