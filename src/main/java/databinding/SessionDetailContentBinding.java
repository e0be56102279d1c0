/*
 * Holds references to every part of the session_detail_content layout: info rows, separators,
 * containers, a tag area, a custom fields list, and nested bindings for the sponsor logo and the
 * rating buttons. The only entry is bind, which the FragmentSessionDetailBinding constructor calls
 * with the view it finds under session_detail_content. bind casts that view to LinearLayout, and
 * the constructor fills every field with findViewById from it. Containers and the views named
 * after them are separate lookups, so callers can reach either one directly.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for session_detail_content.xml
public final class SessionDetailContentBinding implements ViewBinding {
	/**
	 * The content root; every sd_ lookup searches its subtree. Ids must be unique within it,
	 * because findViewById returns only the first match.
	 */
	private final LinearLayout rootView;

	/**
	 * Each findViewById result is cast to its field's type, so a layout view of a different class
	 * throws ClassCastException in the constructor.
	 */
	@NonNull
	public final android.widget.LinearLayout infoContainer;

	@NonNull
	public final android.widget.LinearLayout waveSessionBadge;

	@NonNull
	public final android.widget.TextView waveSessionLabel;

	@NonNull
	public final android.widget.TextView sessionName;

	/**
	 * The container and the text view named after it are separate fields. Nothing here links them,
	 * so code that changes one decides for itself whether to change the other.
	 */
	@NonNull
	public final android.widget.LinearLayout mandatoryAttendanceContainer;

	@NonNull
	public final android.widget.TextView mandatoryAttendance;

	/**
	 * Separators are plain View fields, so any view class in the layout satisfies the cast.
	 */
	@NonNull
	public final android.view.View separator1;

	@NonNull
	public final android.widget.LinearLayout timeContainer;

	@NonNull
	public final android.widget.ImageView timeIcon;

	@NonNull
	public final android.widget.TextView sessionDate;

	@NonNull
	public final android.widget.TextView sessionTime;

	@NonNull
	public final android.widget.TextView timezoneLabel;

	@NonNull
	public final android.widget.TextView localTimeText;

	@NonNull
	public final android.view.View separator2;

	@NonNull
	public final android.widget.LinearLayout locationContainer;

	@NonNull
	public final android.widget.ImageView locationIcon;

	@NonNull
	public final android.widget.TextView sessionLocation;

	@NonNull
	public final android.widget.ImageView externalLocationIcon;

	@NonNull
	public final android.view.View separator3;

	@NonNull
	public final android.widget.LinearLayout trackContainer;

	@NonNull
	public final android.widget.TextView trackName;

	@NonNull
	public final android.view.View separator4;

	@NonNull
	public final android.widget.LinearLayout placesAvailableContainer;

	@NonNull
	public final android.widget.TextView placesAvailableLabel;

	@NonNull
	public final android.widget.TextView placesAvailableCount;

	@NonNull
	public final android.widget.LinearLayout placesAvailableDisclaimerContainer;

	@NonNull
	public final android.widget.TextView placesDisclaimerText;

	@NonNull
	public final android.view.View separator5;

	/**
	 * Typed as LinearLayout although named as a button; its label is the separate
	 * liveVideoButtonText field.
	 */
	@NonNull
	public final android.widget.LinearLayout liveVideoButton;

	@NonNull
	public final android.widget.TextView liveVideoButtonText;

	@NonNull
	public final android.view.View separator6;

	@NonNull
	public final android.widget.LinearLayout websiteContainer;

	@NonNull
	public final android.widget.ImageView websiteIcon;

	@NonNull
	public final android.widget.TextView websiteTitle;

	@NonNull
	public final android.widget.ImageView linkIcon;

	@NonNull
	public final android.view.View separator7;

	@NonNull
	public final android.widget.LinearLayout downloadableContentContainer;

	@NonNull
	public final android.widget.TextView downloadableContentText;

	@NonNull
	public final android.view.View separator8;

	@NonNull
	public final android.widget.LinearLayout attendeeListContainer;

	@NonNull
	public final android.widget.TextView attendeeList;

	@NonNull
	public final android.view.View separator9;

	/**
	 * Like liveVideoButton, a LinearLayout whose icon and text are held in separate fields.
	 */
	@NonNull
	public final android.widget.LinearLayout pollsButton;

	@NonNull
	public final android.widget.ImageView pollsIcon;

	@NonNull
	public final android.widget.TextView pollsButtonText;

	@NonNull
	public final android.widget.ImageView linkArrowIcon;

	@NonNull
	public final android.view.View separator10;

	/**
	 * sponsorSeparator and separator10 are distinct lookups under different ids, as are
	 * tagsSeparator and separator12.
	 */
	@NonNull
	public final android.view.View sponsorSeparator;

	@NonNull
	public final android.widget.LinearLayout sponsorContainer;

	@NonNull
	public final android.widget.ImageView sponsorIcon;

	@NonNull
	public final android.widget.TextView sponsorTitle;

	@NonNull
	public final android.widget.TextView sponsorName;

	/**
	 * Not a view but a binding object, built in the constructor from the view under
	 * sd_session_sponsor_logo.
	 */
	@NonNull
	public final app.binding.IconBinding sessionSponsorLogo;

	@NonNull
	public final android.widget.LinearLayout contentContainer;

	@NonNull
	public final android.widget.LinearLayout descriptionContainer;

	@NonNull
	public final android.widget.ImageView descriptionIcon;

	@NonNull
	public final android.widget.TextView sessionDescription;

	@NonNull
	public final android.widget.TextView descriptionShowMore;

	@NonNull
	public final android.view.View separator11;

	@NonNull
	public final android.widget.LinearLayout rolesContainer;

	@NonNull
	public final android.view.View separator12;

	@NonNull
	public final android.view.View tagsSeparator;

	@NonNull
	public final android.widget.LinearLayout tagsSection;

	@NonNull
	public final android.widget.ImageView tagsIcon;

	@NonNull
	public final android.widget.TextView tagsLabel;

	@NonNull
	public final android.widget.LinearLayout tagsContainer;

	@NonNull
	public final android.view.View separator13;

	/**
	 * A RecyclerView shows no rows until a layout manager and adapter are set; this binding sets
	 * neither.
	 */
	@NonNull
	public final androidx.recyclerview.widget.RecyclerView customFieldsList;

	@NonNull
	public final android.view.View ratingSeparator;

	/**
	 * Built during construction by SessionRatingButtonsBinding.bind, so its five text views are
	 * already looked up by the time this binding exists.
	 */
	@NonNull
	public final databinding.SessionRatingButtonsBinding ratingButtonsContainerLayout;

	/**
	 * Lookups run in field order. Apart from the two nested binds, order does not matter, because
	 * each lookup searches the same root independently.
	 */
	private SessionDetailContentBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.infoContainer = rootView.findViewById(R.id.sd_info_container);
		this.waveSessionBadge = rootView.findViewById(R.id.sd_wave_session_badge);
		this.waveSessionLabel = rootView.findViewById(R.id.sd_wave_session_label);
		this.sessionName = rootView.findViewById(R.id.sd_session_name);
		this.mandatoryAttendanceContainer = rootView.findViewById(R.id.sd_mandatory_attendance_container);
		this.mandatoryAttendance = rootView.findViewById(R.id.sd_mandatory_attendance);
		this.separator1 = rootView.findViewById(R.id.sd_separator_1);
		this.timeContainer = rootView.findViewById(R.id.sd_time_container);
		this.timeIcon = rootView.findViewById(R.id.sd_time_icon);
		this.sessionDate = rootView.findViewById(R.id.sd_session_date);
		this.sessionTime = rootView.findViewById(R.id.sd_session_time);
		this.timezoneLabel = rootView.findViewById(R.id.sd_timezone_label);
		this.localTimeText = rootView.findViewById(R.id.sd_local_time_text);
		this.separator2 = rootView.findViewById(R.id.sd_separator_2);
		this.locationContainer = rootView.findViewById(R.id.sd_location_container);
		this.locationIcon = rootView.findViewById(R.id.sd_location_icon);
		this.sessionLocation = rootView.findViewById(R.id.sd_session_location);
		this.externalLocationIcon = rootView.findViewById(R.id.sd_external_location_icon);
		this.separator3 = rootView.findViewById(R.id.sd_separator_3);
		this.trackContainer = rootView.findViewById(R.id.sd_track_container);
		this.trackName = rootView.findViewById(R.id.sd_track_name);
		this.separator4 = rootView.findViewById(R.id.sd_separator_4);
		this.placesAvailableContainer = rootView.findViewById(R.id.sd_places_available_container);
		this.placesAvailableLabel = rootView.findViewById(R.id.sd_places_available_label);
		this.placesAvailableCount = rootView.findViewById(R.id.sd_places_available_count);
		this.placesAvailableDisclaimerContainer = rootView.findViewById(R.id.sd_places_available_disclaimer_container);
		this.placesDisclaimerText = rootView.findViewById(R.id.sd_places_disclaimer_text);
		this.separator5 = rootView.findViewById(R.id.sd_separator_5);
		this.liveVideoButton = rootView.findViewById(R.id.sd_live_video_button);
		this.liveVideoButtonText = rootView.findViewById(R.id.sd_live_video_button_text);
		this.separator6 = rootView.findViewById(R.id.sd_separator_6);
		this.websiteContainer = rootView.findViewById(R.id.sd_website_container);
		this.websiteIcon = rootView.findViewById(R.id.sd_website_icon);
		this.websiteTitle = rootView.findViewById(R.id.sd_website_title);
		this.linkIcon = rootView.findViewById(R.id.sd_link_icon);
		this.separator7 = rootView.findViewById(R.id.sd_separator_7);
		this.downloadableContentContainer = rootView.findViewById(R.id.sd_downloadable_content_container);
		this.downloadableContentText = rootView.findViewById(R.id.sd_downloadable_content_text);
		this.separator8 = rootView.findViewById(R.id.sd_separator_8);
		this.attendeeListContainer = rootView.findViewById(R.id.sd_attendee_list_container);
		this.attendeeList = rootView.findViewById(R.id.sd_attendee_list);
		this.separator9 = rootView.findViewById(R.id.sd_separator_9);
		this.pollsButton = rootView.findViewById(R.id.sd_polls_button);
		this.pollsIcon = rootView.findViewById(R.id.sd_polls_icon);
		this.pollsButtonText = rootView.findViewById(R.id.sd_polls_button_text);
		this.linkArrowIcon = rootView.findViewById(R.id.sd_link_arrow_icon);
		this.separator10 = rootView.findViewById(R.id.sd_separator_10);
		this.sponsorSeparator = rootView.findViewById(R.id.sd_sponsor_separator);
		this.sponsorContainer = rootView.findViewById(R.id.sd_sponsor_container);
		this.sponsorIcon = rootView.findViewById(R.id.sd_sponsor_icon);
		this.sponsorTitle = rootView.findViewById(R.id.sd_sponsor_title);
		this.sponsorName = rootView.findViewById(R.id.sd_sponsor_name);
		// The sponsor logo view is handed straight to IconBinding.bind; this constructor does not
		// inspect it first.
		this.sessionSponsorLogo = app.binding.IconBinding.bind(rootView.findViewById(R.id.sd_session_sponsor_logo));
		this.contentContainer = rootView.findViewById(R.id.sd_content_container);
		this.descriptionContainer = rootView.findViewById(R.id.sd_description_container);
		this.descriptionIcon = rootView.findViewById(R.id.sd_description_icon);
		this.sessionDescription = rootView.findViewById(R.id.sd_session_description);
		this.descriptionShowMore = rootView.findViewById(R.id.sd_description_show_more);
		this.separator11 = rootView.findViewById(R.id.sd_separator_11);
		this.rolesContainer = rootView.findViewById(R.id.sd_roles_container);
		this.separator12 = rootView.findViewById(R.id.sd_separator_12);
		this.tagsSeparator = rootView.findViewById(R.id.sd_tags_separator);
		this.tagsSection = rootView.findViewById(R.id.sd_tags_section);
		this.tagsIcon = rootView.findViewById(R.id.sd_tags_icon);
		this.tagsLabel = rootView.findViewById(R.id.sd_tags_label);
		this.tagsContainer = rootView.findViewById(R.id.sd_tags_container);
		this.separator13 = rootView.findViewById(R.id.sd_separator_13);
		this.customFieldsList = rootView.findViewById(R.id.sd_custom_fields_list);
		this.ratingSeparator = rootView.findViewById(R.id.sd_rating_separator);
		// SessionRatingButtonsBinding.bind casts this view to LinearLayout. It then runs its own
		// lookups with ids that lack the sd_ prefix, searching only beneath this view.
		this.ratingButtonsContainerLayout = databinding.SessionRatingButtonsBinding.bind(rootView.findViewById(R.id.sd_rating_buttons_container_layout));
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Takes an existing view rather than inflating one; the cast means view must be a
	 * LinearLayout.
	 */
	@NonNull
	public static SessionDetailContentBinding bind(@NonNull View view) {
		return new SessionDetailContentBinding((LinearLayout) view);
	}
}
