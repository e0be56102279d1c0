/*
 * Binds the icon_row layout: three ImageViews found beneath a LinearLayout root, with the root
 * doubling as secondContainer. bind looks the icons up in order, stops at the first missing one
 * and throws a NullPointerException carrying its resource name. There is no inflate method, so the
 * layout must be inflated elsewhere.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zenredor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for icon_row.xml
public final class IconRowBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final ImageView firstIcon;

	/**
	 * This is always the same object as rootView, because bind passes the root for both
	 * constructor slots.
	 */
	@NonNull
	public final LinearLayout secondContainer;

	@NonNull
	public final ImageView secondIcon;

	@NonNull
	public final ImageView thirdIcon;

	private IconRowBinding(LinearLayout rootView, ImageView firstIcon, LinearLayout secondContainer, ImageView secondIcon,
			ImageView thirdIcon) {
		this.rootView = rootView;
		this.firstIcon = firstIcon;
		this.secondContainer = secondContainer;
		this.secondIcon = secondIcon;
		this.thirdIcon = thirdIcon;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static IconRowBinding bind(@NonNull View view) {
		int id;
		missingId: {
			// CardItemBinding reads these same IDs as TextViews. The casts here succeed only when
			// the given root comes from a layout in which these IDs belong to ImageViews.
			View viewFirst = ViewBindings.findChildViewById(view, R.id.first_item);
			if (viewFirst == null) {
				id = R.id.first_item;
				break missingId;
			}
			ImageView firstIcon = (ImageView) viewFirst;

			// the root layout also serves as the second container
			LinearLayout rootView = (LinearLayout) view;
			View viewSecond = ViewBindings.findChildViewById(view, R.id.second_item);
			if (viewSecond == null) {
				id = R.id.second_item;
				break missingId;
			}
			ImageView secondIcon = (ImageView) viewSecond;

			View viewThird = ViewBindings.findChildViewById(view, R.id.third_item);
			if (viewThird == null) {
				id = R.id.third_item;
				break missingId;
			}
			ImageView thirdIcon = (ImageView) viewThird;

			return new IconRowBinding(rootView, firstIcon, rootView, secondIcon, thirdIcon);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
