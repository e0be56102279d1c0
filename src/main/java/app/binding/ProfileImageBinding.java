/*
 * Gives typed access to the profile picture and its edit mark inside an already inflated frame.
 * There is no inflate, so callers pass the existing container to bind. The constructor casts it to
 * FrameLayout and resolves both images through RequiredViews.find, throwing if either is absent.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for the profile picture with its edit mark (profile_image_container in fragment_profile_edit.xml)
public final class ProfileImageBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;
	@NonNull
	public final ImageView image;
	@NonNull
	public final ImageView editIcon;

	private ProfileImageBinding(@NonNull View view) {
		this.rootView = (FrameLayout) view;
		this.image = RequiredViews.find(view, R.id.profile_image);
		this.editIcon = RequiredViews.find(view, R.id.edit_icon);
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ProfileImageBinding bind(@NonNull View view) {
		return new ProfileImageBinding(view);
	}
}
