/*
 * Binds the profile edit screen: a toolbar with back and save controls, a header with name,
 * headline and event profile button, a form of labelled inputs with dividers, a contact sharing
 * section, an about section, an editing-locked notice, and two progress indicators. The
 * constructor casts the root to FrameLayout, binds the included profile image layout as a nested
 * ProfileImageBinding, and resolves every other child by ID. Callers read the EditText fields to
 * collect the form and toggle the containers and progress views to switch between editing, locked
 * and loading states. inflate always inflates detached and adds the root itself when asked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for fragment_profile_edit.xml (the user's own profile, edited)
public final class FragmentProfileEditBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;
	/**
	 * A nested binding, not a view; its children are reached through this object.
	 */
	@NonNull
	public final ProfileImageBinding profileImageContainer;
	@NonNull
	public final View toolbar;
	/**
	 * The tappable back control is held as a plain View, while its icon is a separate ImageView
	 * inside it.
	 */
	@NonNull
	public final View backButton;
	@NonNull
	public final ImageView backIcon;
	@NonNull
	public final TextView toolbarTitle;
	/**
	 * Held as a TextView, so it is styled and clicked like text rather than through Button
	 * methods.
	 */
	@NonNull
	public final TextView saveButton;
	@NonNull
	public final View contentContainer;
	@NonNull
	public final View formContainer;
	@NonNull
	public final TextView nameText;
	@NonNull
	public final TextView headlineText;
	@NonNull
	public final View eventProfileButton;
	@NonNull
	public final TextView eventProfileButtonText;
	@NonNull
	public final TextView profileMetadataText;
	@NonNull
	public final TextView personalInfoHeader;
	@NonNull
	public final TextView firstNameLabel;
	/**
	 * Each form field pairs a TextView label with an EditText and, for most fields, a divider
	 * View; headline has no divider field.
	 */
	@NonNull
	public final EditText firstNameInput;
	@NonNull
	public final View firstNameDivider;
	@NonNull
	public final TextView lastNameLabel;
	@NonNull
	public final EditText lastNameInput;
	@NonNull
	public final View lastNameDivider;
	@NonNull
	public final TextView headlineLabel;
	@NonNull
	public final EditText headlineInput;
	@NonNull
	public final TextView jobTitleLabel;
	@NonNull
	public final EditText jobTitleInput;
	@NonNull
	public final View jobTitleDivider;
	@NonNull
	public final TextView companyLabel;
	@NonNull
	public final EditText companyInput;
	@NonNull
	public final View companyDivider;
	@NonNull
	public final TextView locationLabel;
	@NonNull
	public final EditText locationInput;
	@NonNull
	public final View locationDivider;
	@NonNull
	public final TextView contactSharingHeader;
	/**
	 * Held as plain View, so only View-level calls such as click listeners and visibility are
	 * available without a cast.
	 */
	@NonNull
	public final View contactSharingButton;
	@NonNull
	public final TextView contactSharingDescriptionText;
	@NonNull
	public final View contactSharingInfoContainer;
	@NonNull
	public final TextView contactSharingInfoText;
	@NonNull
	public final TextView aboutHeader;
	@NonNull
	public final ImageView questionButton;
	@NonNull
	public final TextView summaryLabel;
	@NonNull
	public final EditText summaryInput;
	@NonNull
	public final View summaryDivider;
	/**
	 * The editing-locked notice is a container View with a title, a message and a link text inside
	 * it.
	 */
	@NonNull
	public final View editingLockedContainer;
	@NonNull
	public final TextView editingLockedTitleText;
	@NonNull
	public final TextView editingLockedMessageText;
	@NonNull
	public final TextView editingLockedLinkText;
	/**
	 * Both progress indicators are held as plain View, so calling code changes only their
	 * visibility or other View-level state.
	 */
	@NonNull
	public final View imageUploadProgress;
	@NonNull
	public final View loadingSpinner;

	private FragmentProfileEditBinding(@NonNull View view) {
		// The root must be a FrameLayout; any other type fails here with a ClassCastException
		// before any lookup.
		this.rootView = (FrameLayout) view;
		// profile_image_container is found by ID, then handed to ProfileImageBinding.bind so its
		// children are resolved as a separate binding.
		this.profileImageContainer = ProfileImageBinding.bind(RequiredViews.find(view, R.id.profile_image_container));
		this.toolbar = RequiredViews.find(view, R.id.toolbar);
		this.backButton = RequiredViews.find(view, R.id.back_button);
		this.backIcon = RequiredViews.find(view, R.id.back_icon);
		this.toolbarTitle = RequiredViews.find(view, R.id.toolbar_title);
		this.saveButton = RequiredViews.find(view, R.id.save_button);
		this.contentContainer = RequiredViews.find(view, R.id.content_container);
		this.formContainer = RequiredViews.find(view, R.id.form_container);
		this.nameText = RequiredViews.find(view, R.id.name_text);
		this.headlineText = RequiredViews.find(view, R.id.headline_text);
		this.eventProfileButton = RequiredViews.find(view, R.id.event_profile_button);
		this.eventProfileButtonText = RequiredViews.find(view, R.id.event_profile_button_text);
		this.profileMetadataText = RequiredViews.find(view, R.id.profile_metadata_text);
		this.personalInfoHeader = RequiredViews.find(view, R.id.personal_info_header);
		this.firstNameLabel = RequiredViews.find(view, R.id.first_name_label);
		this.firstNameInput = RequiredViews.find(view, R.id.first_name_input);
		this.firstNameDivider = RequiredViews.find(view, R.id.first_name_divider);
		this.lastNameLabel = RequiredViews.find(view, R.id.last_name_label);
		this.lastNameInput = RequiredViews.find(view, R.id.last_name_input);
		this.lastNameDivider = RequiredViews.find(view, R.id.last_name_divider);
		this.headlineLabel = RequiredViews.find(view, R.id.headline_label);
		this.headlineInput = RequiredViews.find(view, R.id.headline_input);
		this.jobTitleLabel = RequiredViews.find(view, R.id.job_title_label);
		this.jobTitleInput = RequiredViews.find(view, R.id.job_title_input);
		this.jobTitleDivider = RequiredViews.find(view, R.id.job_title_divider);
		this.companyLabel = RequiredViews.find(view, R.id.company_label);
		this.companyInput = RequiredViews.find(view, R.id.company_input);
		this.companyDivider = RequiredViews.find(view, R.id.company_divider);
		this.locationLabel = RequiredViews.find(view, R.id.location_label);
		this.locationInput = RequiredViews.find(view, R.id.location_input);
		this.locationDivider = RequiredViews.find(view, R.id.location_divider);
		this.contactSharingHeader = RequiredViews.find(view, R.id.contact_sharing_header);
		this.contactSharingButton = RequiredViews.find(view, R.id.contact_sharing_button);
		this.contactSharingDescriptionText = RequiredViews.find(view, R.id.contact_sharing_description_text);
		this.contactSharingInfoContainer = RequiredViews.find(view, R.id.contact_sharing_info_container);
		this.contactSharingInfoText = RequiredViews.find(view, R.id.contact_sharing_info_text);
		this.aboutHeader = RequiredViews.find(view, R.id.about_header);
		this.questionButton = RequiredViews.find(view, R.id.question_button);
		this.summaryLabel = RequiredViews.find(view, R.id.summary_label);
		this.summaryInput = RequiredViews.find(view, R.id.summary_input);
		this.summaryDivider = RequiredViews.find(view, R.id.summary_divider);
		this.editingLockedContainer = RequiredViews.find(view, R.id.editing_locked_container);
		this.editingLockedTitleText = RequiredViews.find(view, R.id.editing_locked_title_text);
		this.editingLockedMessageText = RequiredViews.find(view, R.id.editing_locked_message_text);
		this.editingLockedLinkText = RequiredViews.find(view, R.id.editing_locked_link_text);
		this.imageUploadProgress = RequiredViews.find(view, R.id.image_upload_progress);
		this.loadingSpinner = RequiredViews.find(view, R.id.loading_spinner);
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentProfileEditBinding bind(@NonNull View view) {
		return new FragmentProfileEditBinding(view);
	}

	@NonNull
	public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating detached returns the new root rather than the parent, so bind receives this
		// layout's FrameLayout while the parent still provides layout params.
		View root = inflater.inflate(R.layout.fragment_profile_edit, parent, false);
		// When attachToParent is true, parent must not be null.
		if (attachToParent) parent.addView(root);
		return bind(root);
	}
}
