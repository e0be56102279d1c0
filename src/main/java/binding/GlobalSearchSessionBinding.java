/*
 * Binds one session row of the global search results, including a nested sponsor row with its own
 * binding. inflate builds the row without attaching it and attaches it only on request. It then
 * hands the row to the constructor, which finds each child once by id and wraps the
 * session_sponsor view in SponsorBinding. Both bindings return their LinearLayout roots from
 * getRoot.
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

// View binding for global_search_session.xml
public final class GlobalSearchSessionBinding implements ViewBinding {
	private final LinearLayout rootView;
	@NonNull public final TextView sessionName;
	@NonNull public final TextView sessionDate;
	@NonNull public final TextView sessionTime;
	@NonNull public final TextView sessionSpeakers;
	@NonNull public final TextView sessionLocation;
	@NonNull public final TextView sessionTrack;
	@NonNull public final View sessionColorIndicator;
	@NonNull public final View divider;
	@NonNull public final SponsorBinding sessionSponsor;

	/** The session's sponsor row (session_sponsor). */
	public static final class SponsorBinding implements ViewBinding {
		private final LinearLayout root;
		@NonNull public final TextView sponsorName;
		@NonNull public final TextView sponsorTagLine;
		@NonNull public final ImageView sessionSponsorLogo;

		/**
		 * Searches only inside the given sponsor view, so the lookups cannot pick up same-id views
		 * elsewhere in the row.
		 */
		SponsorBinding(View view) {
			this.root = (LinearLayout) view;
			this.sponsorName = view.findViewById(R.id.sponsor_name);
			this.sponsorTagLine = view.findViewById(R.id.sponsor_tag_line);
			this.sessionSponsorLogo = view.findViewById(R.id.session_sponsor_logo);
		}

		@Override
		@NonNull
		public LinearLayout getRoot() {
			return root;
		}
	}

	private GlobalSearchSessionBinding(View root) {
		// The cast throws ClassCastException if the layout's root is not a LinearLayout.
		this.rootView = (LinearLayout) root;
		this.sessionName = root.findViewById(R.id.session_name);
		this.sessionDate = root.findViewById(R.id.session_date);
		this.sessionTime = root.findViewById(R.id.session_time);
		this.sessionSpeakers = root.findViewById(R.id.session_speakers);
		this.sessionLocation = root.findViewById(R.id.session_location);
		this.sessionTrack = root.findViewById(R.id.session_track);
		this.sessionColorIndicator = root.findViewById(R.id.session_color_indicator);
		this.divider = root.findViewById(R.id.divider);
		// The sponsor view is found first, and its own children are then bound from it; its root
		// must also be a LinearLayout.
		this.sessionSponsor = new SponsorBinding(root.findViewById(R.id.session_sponsor));
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static GlobalSearchSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View view = inflater.inflate(R.layout.global_search_session, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return new GlobalSearchSessionBinding(view);
	}
}
