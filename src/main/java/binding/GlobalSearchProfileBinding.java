/*
 * Gives typed access to the views of one profile row in the global search results. inflate creates
 * the row without attaching it and adds it to parent only if attachToParent is true. The
 * constructor then takes the root as a LinearLayout and finds each child view by id once, so later
 * code uses these fields instead of searching again.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for global_search_profile.xml
public final class GlobalSearchProfileBinding implements ViewBinding {
	private final LinearLayout rootView;
	@NonNull public final TextView name;
	@NonNull public final TextView headline;
	@NonNull public final TextView defaultMeetingLocation;
	@NonNull public final TextView location;
	@NonNull public final ImageView profilePicture;
	@NonNull public final ImageView locationIcon;
	@NonNull public final View locationSeparator;
	@NonNull public final View divider;

	private GlobalSearchProfileBinding(View root) {
		// The cast throws ClassCastException if the layout's root is not a LinearLayout.
		this.rootView = (LinearLayout) root;
		this.name = root.findViewById(R.id.name);
		this.headline = root.findViewById(R.id.headline);
		this.defaultMeetingLocation = root.findViewById(R.id.default_meeting_location);
		this.location = root.findViewById(R.id.location);
		this.profilePicture = root.findViewById(R.id.profile_picture);
		this.locationIcon = root.findViewById(R.id.location_icon);
		this.locationSeparator = root.findViewById(R.id.location_separator);
		this.divider = root.findViewById(R.id.divider);
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static GlobalSearchProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Passing parent gives the row its layout params, while false leaves the adding to the
		// check below.
		View view = inflater.inflate(R.layout.global_search_profile, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return new GlobalSearchProfileBinding(view);
	}
}
