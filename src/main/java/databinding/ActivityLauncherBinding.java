/*
 * Binds the launcher layout's root FrameLayout and its three required child views, each looked up
 * once by id. inflate creates the layout with no parent, so the root's XML layout params are not
 * applied, and then hands it to bind. bind checks each view in turn and fails with the resource
 * name of the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenredor.R;

// View binding for activity_launcher.xml
public final class ActivityLauncherBinding implements ViewBinding {
	private final FrameLayout rootView;

	@NonNull
	public final ImageView brandImage;

	@NonNull
	public final TextView loadingLabel;

	@NonNull
	public final ImageView spinnerImage;

	private ActivityLauncherBinding(FrameLayout rootView, ImageView brandImage, TextView loadingLabel, ImageView spinnerImage) {
		this.rootView = rootView;
		this.brandImage = brandImage;
		this.loadingLabel = loadingLabel;
		this.spinnerImage = spinnerImage;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
		return bind(inflater.inflate(R.layout.activity_launcher, null, false));
	}

	@NonNull
	public static ActivityLauncherBinding bind(@NonNull View view) {
		int id;
		// A labelled block: each failed lookup breaks out with id still set to the missing view,
		// so the throw after the block can name it. Reaching the return means all three views were
		// found.
		missingId: {
			id = R.id.brand_image;
			ImageView brandImage = ViewBindings.findChildViewById(view, id);
			if (brandImage == null) {
				break missingId;
			}
			id = R.id.loading_label;
			TextView loadingLabel = ViewBindings.findChildViewById(view, id);
			if (loadingLabel == null) {
				break missingId;
			}
			id = R.id.spinner_image;
			ImageView spinnerImage = ViewBindings.findChildViewById(view, id);
			if (spinnerImage == null) {
				break missingId;
			}
			return new ActivityLauncherBinding((FrameLayout) view, brandImage, loadingLabel, spinnerImage);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
