/*
 * Runs the profile editing screen: it fills a form from the current user, themes and locks it from
 * the container, and sends the edits back as one patch. After the view is created, it sets fonts
 * and click handlers, attaches observers to the ViewModel's LiveData, shows the spinner and asks
 * the ViewModel to load the user and the contact sharing settings, so the UI is driven only by
 * what the observers receive. A new photo follows a fixed chain: source dialog, then the camera
 * permission request, a MediaStore entry, the camera, a square UCrop crop and the upload; a
 * gallery pick joins the chain at the crop step. photoUri is the state shared between launching
 * the camera and its result, and it is kept across recreation through the saved instance state.
 * All launchers are property initializers, so they are registered while the fragment is created,
 * before it starts.
 */
package app.profile

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import app.base.BaseFragment
import app.binding.FragmentProfileEditBinding
import app.connectivity.AvatarSize
import app.connectivity.ImageLoader
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.container.PermissionState
import app.dialog.AlertDialogBuilder
import app.badge.Labels
import app.ui.TypefaceApplier
import app.ui.applyBackgroundColor
import app.ui.applyDrawableColor
import app.ui.applyInputColor
import app.ui.applyTextColor
import app.ui.applyTint
import app.ui.openTabLink
import app.ui.showHint
import app.ui.tintCompoundDrawables
import app.ui.toColor
import app.ui.toDisplayText
import app.feed.CurrentUser
import at.intros.api.models.ContactSharing
import at.intros.api.models.ContactSharingInfo
import at.intros.api.models.ProfileImageModel
import at.intros.api.models.postmodels.PostMe
import com.zenredor.App
import com.zenredor.ui.main.MainFragmentActivity
import com.zenredor.ui.onboarding.OnboardingFlowActivity
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

/**
 * UI controller for profile editing screen.
 *
 * Responsibilities include:
 * - Binding profile data
 * - Displaying personalized labels from [Labels]
 * - Handling photo capture and image cropping
 * - Managing permission requests
 *
 * Reacts to state from the LiveData of [ProfileEditViewModel].
 */
@AndroidEntryPoint(BaseFragment::class)
class ProfileEditFragment : Hilt_ProfileEditFragment() {

    /**
     * Contains constants used for permission handling.
     */
    companion object {

        /** Permissions required for camera and storage access */
        private val REQUIRED_PERMISSIONS = mutableListOf(
            Manifest.permission.CAMERA
        ).apply {
            // Below API 33 (TIRAMISU), both storage permissions are requested along with CAMERA;
            // from 33 on, the array holds CAMERA alone. hasRequiredPermissions uses the same
            // version split when it checks the result.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }.toTypedArray()

        /**
         * Bundle key that onSaveInstanceState writes photoUri under and onCreate reads it back
         * from.
         */
        private const val PHOTO_URI_KEY = "PHOTO_URI"
    }

    /** ViewBinding reference */
    private lateinit var binding: FragmentProfileEditBinding

    /** ViewModel */
    private val viewModel: ProfileEditViewModel by viewModels()

    /** Stores temporary photo URI for camera capture */
    private var photoUri: Uri? = null

    /**
     * Camera permission launcher.
     * Opens the camera if granted, otherwise explains or reports the denial.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->

        if (hasRequiredPermissions(permissions)) {
            // Reached only when hasRequiredPermissions accepts the result map: CAMERA granted, and
            // on API levels below 33 both storage permissions granted too.
            launchCamera()
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            // The rationale check looks only at CAMERA. It is true after an ordinary earlier
            // denial, and the rationale dialog's allow button sends the same request again.
            showPermissionRationale()
        } else {
            // Covers a permanent CAMERA denial. It also covers the case where CAMERA was granted
            // but a storage permission was refused, because the rationale check is false for a
            // granted permission.
            showPermissionDenied()
        }
    }

    /** Launches camera capture */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            // photoUri was set by launchCamera, and the camera wrote the picture there through the
            // output extra. If photoUri is null, for example because nothing was restored,
            // startCrop returns without doing anything.
            startCrop(photoUri)
        }
    }

    /** Launches cropping activity */
    private val cropLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == Activity.RESULT_OK) {

            // The crop result intent carries the cropped file's uri; a RESULT_OK that has no data
            // intent is ignored.
            result.data?.let { data ->

                handleCropResult(data)
            }
        }
    }

    /** Launches photo selection */
    private val galleryLauncher =
        registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri ->

            uri?.let {
                // The picker returns null when the user backs out. A chosen image goes to the same
                // crop step as a camera photo.
                startCrop(it)
            }
        }

    /** Inflates ViewBinding layout */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {

        // binding is lateinit and every other method reads it, so it must be assigned here before
        // onViewCreated or any observer runs.
        binding =
            FragmentProfileEditBinding.inflate(
                inflater,
                container,
                false
            )

        return binding.root
    }

    /** Registers fragment result listeners */
    override fun onCreate(
        savedInstanceState: Bundle?
    ) {

        super.onCreate(savedInstanceState)

        // A camera capture under way when the fragment was recreated still crops its photo.
        photoUri = savedInstanceState?.let { BundleCompat.getParcelable(it, PHOTO_URI_KEY, Uri::class.java) }

        // setFragmentResultListener uses the fragment itself, not its view, as the lifecycle
        // owner, so registering once per instance in onCreate is enough.
        registerResultListeners()
    }

    /**
     * photoUri is not stored anywhere else, so a camera capture that outlives the activity would
     * otherwise lose the uri its photo was written to.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null photoUri is stored as null and is read back as null in onCreate.
        outState.putParcelable(PHOTO_URI_KEY, photoUri)
    }

    /** Initializes UI, theme, and observers */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {

        super.onViewCreated(
            view,
            savedInstanceState
        )

        // Fonts, listeners and observers all go through binding, which createContentView has
        // already set by this point.
        applyFonts()

        setClickListeners()

        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are attached again on the next onViewCreated.
        observeViewModel()

        // The spinner stays visible until a non-null profile arrives or saving emits false.
        showSpinner()

        // The profile observer hides the spinner only for a non-null user, so a load that yields
        // only null leaves the spinner showing.
        refreshViewModel()

        // The soft input mode is set on the activity's window, so it applies to the whole
        // activity, and this code does not reset it when the fragment leaves.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
    }

    /** Registers fragment result for contact sharing update */
    private fun registerResultListeners() {

        // The same string serves as the request key and as the Boolean key inside the bundle. When
        // the key is missing it reads as false, and nothing is reloaded.
        setFragmentResultListener(
            "PROFILE_UPDATED_CONTACT_SHARING_KEY"
        ) { _, bundle ->

            val update = bundle.getBoolean(
                "PROFILE_UPDATED_CONTACT_SHARING_KEY",
                false
            )

            if (update) {
                // Only a true flag reloads the settings. The new value then reaches
                // updateContactSharingLabel through the contactSharing observer.
                viewModel.getContactSharing()
            }
        }
    }

    /** Observes ViewModel LiveData */
    private fun observeViewModel() {

        // Each container emission re-applies both the lock state and the theme colors; a null
        // container is handled inside applyProfileState.
        viewModel.container.observe(viewLifecycleOwner) {
            applyProfileState(it)
        }

        viewModel.profile.observe(viewLifecycleOwner) {

            // Null profile emissions are skipped entirely, so the header, fields and spinner stay
            // as they were.
            it?.let {

                updateHeader(it)

                populateFields(it)

                // Without a tag, setTagValue is not called and this code leaves the event profile
                // button's visibility as it is.
                it.eventProfileTag?.let { tag ->
                    setTagValue(tag)
                }

                hideSpinner()
            }
        }

        // The labels and the hints are both refreshed on every badge emission.
        viewModel.badge.observe(viewLifecycleOwner) {

            populateStrings(it)

            setFieldHints(it)
        }

        viewModel.image.observe(viewLifecycleOwner) {

            showProfileImage(it)
        }

        // The emitted error value is not shown. The toast always uses the badge's
        // genericErrorMessage.
        viewModel.errorMessage.observe(viewLifecycleOwner) {

            showErrorToast()
        }

        // pending drives the small progress indicator over the avatar, which is separate from the
        // main loading spinner.
        viewModel.pending.observe(viewLifecycleOwner) {

            binding.imageUploadProgress.visibility =
                if (it) View.VISIBLE else View.GONE
        }

        viewModel.contactSharing.observe(viewLifecycleOwner) {

            updateContactSharingLabel(it)
        }

        viewModel.openFromLink.observe(viewLifecycleOwner) {

            activity?.openTabLink(it)
        }

        viewModel.saving.observe(viewLifecycleOwner) {

            // Uses the main loading spinner as the busy indicator for saving.
            if (it) showSpinner() else hideSpinner()
        }
    }

    /** Launches gallery picker */
    private fun launchGalleryPicker() {

        // ImageOnly limits the system picker to images; the result arrives in galleryLauncher.
        galleryLauncher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }

    /**
     * Applies container theme styling.
     *
     * Uses safe navigation to prevent crashes
     * when theme data is missing.
     */
    private fun applyThemeColors(
        theme: ContainerTheme?
    ): FragmentProfileEditBinding {

        // Every color is read as theme?.property, so with a null theme each call passes null to
        // toColor.
        binding.toolbar.setBackgroundColor(
            theme?.toolbarColor.toColor()
        )

        applyTint(
            theme?.toolbarContentColor.toColor(),
            binding.backIcon
        )

        binding.toolbarTitle.setTextColor(
            theme?.toolbarContentColor.toColor()
        )

        binding.saveButton.setTextColor(
            theme?.toolbarContentColor.toColor()
        )

        binding.eventProfileButton.setBackgroundColor(
            theme?.accentColor.toColor()
        )

        binding.eventProfileButtonText.setTextColor(
            theme?.accentTextColor.toColor()
        )

        applyTint(
            theme?.accentColor.toColor(),
            binding.profileImageContainer.editIcon
        )

        // Labels and inputs take the content background color too, so the form rows match their
        // container.
        applyBackgroundColor(
            theme?.backgroundColor.toColor(),
            binding.contentContainer,
            binding.formContainer,
            binding.contactSharingButton,
            binding.profileMetadataText,
            binding.firstNameLabel,
            binding.firstNameInput,
            binding.lastNameLabel,
            binding.lastNameInput,
            binding.headlineLabel,
            binding.headlineInput,
            binding.jobTitleLabel,
            binding.jobTitleInput,
            binding.companyLabel,
            binding.companyInput,
            binding.locationLabel,
            binding.locationInput,
            binding.summaryLabel,
            binding.summaryInput
        )

        // The dividers use the text color as their background, so the separator lines match the
        // text.
        applyBackgroundColor(
            theme?.textColor.toColor(),
            binding.firstNameDivider,
            binding.lastNameDivider,
            binding.jobTitleDivider,
            binding.companyDivider,
            binding.locationDivider,
            binding.summaryDivider
        )

        applyTextColor(
            theme?.textColor.toColor(),
            binding.nameText,
            binding.headlineText,
            binding.profileMetadataText,
            binding.contactSharingDescriptionText,
            binding.contactSharingInfoText,
            binding.firstNameLabel,
            binding.firstNameInput,
            binding.lastNameLabel,
            binding.lastNameInput,
            binding.headlineLabel,
            binding.headlineInput,
            binding.jobTitleLabel,
            binding.jobTitleInput,
            binding.companyLabel,
            binding.companyInput,
            binding.locationLabel,
            binding.locationInput,
            binding.summaryLabel,
            binding.summaryInput
        )

        applyInputColor(
            theme?.textColor.toColor(),
            binding.firstNameInput,
            binding.lastNameInput,
            binding.headlineInput,
            binding.jobTitleInput,
            binding.companyInput,
            binding.locationInput,
            binding.summaryInput
        )

        // The three section headers get the header background here and the header text color in
        // the next call.
        applyBackgroundColor(
            theme?.headerColor.toColor(),
            binding.personalInfoHeader,
            binding.contactSharingHeader,
            binding.aboutHeader
        )

        applyTextColor(
            theme?.headerTextColor.toColor(),
            binding.personalInfoHeader,
            binding.contactSharingHeader,
            binding.aboutHeader
        )

        applyTint(
            theme?.headerTextColor.toColor(),
            binding.questionButton
        )

        // The contact sharing info text and the metadata text also have their drawables colored
        // with the text color, through two different helpers.
        applyDrawableColor(
            theme?.textColor.toColor(),
            binding.contactSharingInfoText
        )

        tintCompoundDrawables(
            binding.profileMetadataText,
            theme?.textColor.toColor()
        )

        return binding
    }

    /** Applies typography to UI components */
    private fun applyFonts() {

        // Both typefaces come from the App instance; the headers, labels, name, headline, toolbar
        // title and event button text get the bold one.
        val boldFont =
            App.requireInstance()
                .latoBold

        val textViews = arrayOf(
            binding.aboutHeader,
            binding.personalInfoHeader,
            binding.companyLabel,
            binding.headlineLabel,
            binding.jobTitleLabel,
            binding.locationLabel,
            binding.firstNameLabel,
            binding.lastNameLabel,
            binding.summaryLabel,
            binding.headlineText,
            binding.nameText,
            binding.toolbarTitle,
            binding.eventProfileButtonText
        )

        TypefaceApplier.applyTypeface(
            boldFont,
            *textViews
        )

        val regularFont =
            App.requireInstance()
                .latoRegular

        // Only the metadata text gets the regular typeface.
        TypefaceApplier.applyTypeface(
            regularFont,
            binding.profileMetadataText
        )
    }

    /** Sets click listeners */
    private fun setClickListeners() {

        // Each listener forwards to a small on-click handler, so the action logic sits in separate
        // methods.
        binding.backButton.setOnClickListener { onBackClick() }

        binding.saveButton.setOnClickListener { onSaveClick() }

        binding.profileImageContainer.root
            .setOnClickListener { onPhotoClick() }

        binding.eventProfileButton.setOnClickListener { onEventProfileClick() }

        binding.profileMetadataText.setOnClickListener { onEditOnboardingClick() }

        binding.contactSharingButton.setOnClickListener { onContactSharingClick() }

        binding.questionButton.setOnClickListener { onQuestionClick() }
    }

    /** Formats and displays profile fields */
    private fun populateFields(profile: CurrentUser) {

        // A null or blank value leaves the field's current text as it is, so a later profile
        // emission never clears what is already in the field.
        if (!profile.firstName.isNullOrBlank()) {
            binding.firstNameInput.setText(profile.firstName)
        }

        if (!profile.lastName.isNullOrBlank()) {
            binding.lastNameInput.setText(profile.lastName)
        }

        if (!profile.jobTitle.isNullOrBlank()) {
            binding.jobTitleInput.setText(profile.jobTitle)
        }

        if (!profile.location.isNullOrBlank()) {
            binding.locationInput.setText(profile.location)
        }

        if (!profile.companyName.isNullOrBlank()) {
            binding.companyInput.setText(profile.companyName)
        }

        if (!profile.summary.isNullOrBlank()) {
            binding.summaryInput.setText(profile.summary)
        }

        if (!profile.headline.isNullOrBlank()) {
            binding.headlineInput.setText(profile.headline)
        }

        // The entries are used only when the list is non-empty and summary is blank, so they never
        // replace a real summary. Each entry goes through toDisplayText, one per line; for
        // example, two entries give two lines.
        profile.summaryEntries?.takeIf { it.isNotEmpty() && profile.summary.isNullOrBlank() }?.let { entries ->

            binding.summaryInput.setText(
                entries.joinToString("\n") { it.toDisplayText() }
            )
        }
    }

    /** Populates labels from the badge strings */
    private fun populateStrings(
        badge: Labels
    ): FragmentProfileEditBinding {

        binding.saveButton.text = badge.saveLabel
        binding.profileMetadataText.text = badge.editMetadataLabel

        binding.firstNameLabel.text = badge.firstNameLabel
        binding.lastNameLabel.text = badge.lastNameLabel

        binding.companyLabel.text = badge.companyLabel
        binding.summaryLabel.text = badge.summaryLabel

        binding.locationLabel.text = badge.locationLabel
        binding.jobTitleLabel.text = badge.jobTitleLabel

        binding.headlineLabel.text = badge.headlineLabel

        binding.personalInfoHeader.text = badge.personalInfoTitle
        binding.aboutHeader.text = badge.aboutTitle

        binding.toolbarTitle.text = badge.editProfileTitle

        binding.contactSharingHeader.setText(
            badge.contactSharingTitle
        )

        binding.contactSharingDescriptionText.setText(
            badge.contactSharingDescription
        )

        binding.editingLockedTitleText.text = badge.editingLockedTitle

        // The "[event_name]" placeholder is replaced with the container's eventName at the moment
        // badge arrives. If the container is not loaded yet or has no name, the placeholder
        // becomes empty text; for example, "See [event_name]" with eventName "Expo" becomes "See
        // Expo".
        binding.eventProfileButtonText.text =
            badge.eventProfileButtonText.replace(
                "[event_name]",
                viewModel.container.value
                    ?.eventName.orEmpty()
            )

        return binding
    }

    /** Sets field hint text */
    private fun setFieldHints(
        badge: Labels
    ): FragmentProfileEditBinding {

        // One shared hint is set on the six inputs listed below.
        val hint = badge.inputHint

        binding.firstNameInput.hint = hint
        binding.lastNameInput.hint = hint
        binding.jobTitleInput.hint = hint
        binding.companyInput.hint = hint
        binding.locationInput.hint = hint
        binding.summaryInput.hint = hint

        return binding
    }

    /** Enables profile editing */
    private fun enableEditing():
            FragmentProfileEditBinding {

        // This mirrors disableEditing field by field and hides the locked banner.
        binding.profileMetadataText.isEnabled = true
        binding.firstNameInput.isEnabled = true
        binding.lastNameInput.isEnabled = true

        binding.companyInput.isEnabled = true
        binding.headlineInput.isEnabled = true

        binding.jobTitleInput.isEnabled = true
        binding.locationInput.isEnabled = true
        binding.summaryInput.isEnabled = true

        binding.summaryInput.isEnabled = true

        // Toggling the avatar's clickability decides whether onPhotoClick can fire at all.
        binding.profileImageContainer.root
            .isClickable = true

        binding.profileMetadataText.isClickable = true

        binding.editingLockedContainer.visibility =
            View.GONE

        return binding
    }

    /** Disables editing for non-editable profiles */
    private fun disableEditing(
        profileState: PermissionState
    ): FragmentProfileEditBinding {

        binding.profileMetadataText.isEnabled = false

        binding.firstNameInput.isEnabled = false
        binding.lastNameInput.isEnabled = false

        binding.companyInput.isEnabled = false
        binding.headlineInput.isEnabled = false

        binding.jobTitleInput.isEnabled = false
        binding.locationInput.isEnabled = false
        binding.summaryInput.isEnabled = false

        binding.summaryInput.isEnabled = false

        // With the avatar not clickable, its click listener does not fire, so no photo flow can
        // start while editing is locked.
        binding.profileImageContainer.root
            .isClickable = false

        binding.profileMetadataText.isClickable = false

        binding.editingLockedContainer.visibility =
            View.VISIBLE

        // The lock message and link are bound only on the locked path.
        bindProfileLinks(profileState)

        return binding
    }

    /** Passes the event profile button's tag to the activity */
    private fun onEventProfileClick() {

        // The tag comes from setTagValue. An empty or never-set tag becomes null, so
        // openEventProfile receives null in both cases.
        val tag =
            (binding.eventProfileButton.tag as String?)
                ?.takeIf { it.isNotEmpty() }

        (activity as? MainFragmentActivity)
            ?.openEventProfile(tag)
    }

    /** Navigates back */
    private fun onBackClick() {

        (activity as? MainFragmentActivity)
            ?.navigateBack()
    }

    /** Saves profile edits */
    private fun onSaveClick() {

        saveProfileEdits()
    }

    /** Shows the photo source dialog */
    private fun onPhotoClick() {

        buildPhotoSourceDialog()
    }

    /** Opens onboarding editor */
    private fun onEditOnboardingClick() {

        openOnboarding()
    }

    /** Opens contact sharing settings */
    private fun onContactSharingClick() {

        openContactSharingSheet()
    }

    /** Shows the hint behind the question button */
    private fun onQuestionClick() {

        showQuestionHint()
    }

    /** Shows the explanation text next to the question button */
    private fun showQuestionHint() {

        // Returns quietly when the fragment is detached.
        val context = context ?: return

        // A missing badge gives an empty hint text.
        context.showHint(
            viewModel.badge.value?.questionHint ?: "",
            binding.questionButton,
            0.6f
        )
    }

    /**
     * Builds and displays the dialog for choosing a new profile photo,
     * either taken with the camera or picked from the gallery.
     */
    private fun buildPhotoSourceDialog(): AlertDialogBuilder? {
        // Returns null when detached; onPhotoClick ignores the return value in either case.
        val context = context ?: return null

        return AlertDialogBuilder.Builder(context).run {

            // The dialog texts come from badge and its colors from the container theme, read when
            // the dialog opens.
            setTitle(viewModel.badge.value?.changePhotoTitle)

            setNegativeButton(
                viewModel.badge.value?.takePhotoLabel,
                object : AlertDialogBuilder.OnClickListener {
                    override fun onClick() {
                        // The negative button leads to the camera by way of the permission
                        // request; the positive button opens the gallery picker.
                        requestCameraPermissions()
                    }
                }
            )

            setPositiveButton(
                viewModel.badge.value?.chooseFromGalleryLabel,
                object : AlertDialogBuilder.OnClickListener {
                    override fun onClick() {
                        launchGalleryPicker()
                    }
                }
            )

            show(
                viewModel.container.value?.theme?.backgroundColor.toColor(),
                viewModel.container.value?.theme?.textColor.toColor(),
                viewModel.container.value?.theme?.accentColor.toColor()
            )
        }
    }

    /**
     * Shows the contact sharing information label and fills it with the
     * text that matches the configured [ContactSharing] mode.
     */
    private fun updateContactSharingLabel(sharing: ContactSharingInfo) {

        // The container is hidden only for DISABLED. A null mode also counts as not DISABLED, so
        // the container shows while the when block below leaves the text untouched.
        binding.contactSharingInfoContainer.visibility =
            if (sharing.contactSharing != ContactSharing.DISABLED)
                View.VISIBLE
            else
                View.GONE

        sharing.contactSharing?.let {

            // CONNECTIONS_ONLY and PRIVATE each get their own text. Every other mode, DISABLED
            // included, falls through to publicSharingText, and a missing badge gives empty text.
            when (it) {

                ContactSharing.CONNECTIONS_ONLY -> {

                    binding.contactSharingInfoText.text =
                        viewModel.badge.value?.connectionsOnlySharingText.orEmpty()
                }

                ContactSharing.PRIVATE -> {

                    binding.contactSharingInfoText.text =
                        viewModel.badge.value?.privateSharingText.orEmpty()
                }

                else -> {

                    binding.contactSharingInfoText.text =
                        viewModel.badge.value?.publicSharingText.orEmpty()
                }
            }
        }
    }

    /** Requests the camera and storage permissions */
    private fun requestCameraPermissions() {

        // The outcome is handled in the permissionLauncher callback.
        permissionLauncher.launch(
            REQUIRED_PERMISSIONS
        )
    }

    /** Checks whether the permissions needed for taking a photo were granted */
    private fun hasRequiredPermissions(
        permissions: Map<String, Boolean>
    ): Boolean {

        // Keys missing from the map read as null, which counts as not granted. For example, on API
        // 34 {CAMERA: true} passes, while on API 30 {CAMERA: true, READ: true, WRITE: false}
        // fails.
        return permissions[Manifest.permission.CAMERA] == true &&
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                        permissions[Manifest.permission.READ_EXTERNAL_STORAGE] == true &&
                        permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true)
    }

    /** Creates a media entry for the photo and opens the camera */
    private fun launchCamera() {

        // The "title" and "description" keys are the MediaStore TITLE and DESCRIPTION column names
        // for the new image row.
        val values = ContentValues()
        values.put("title", "New Picture")
        values.put("description", "From your Camera")

        // insert creates an empty image entry for the camera to write into. When the fragment is
        // detached or insert returns null, the method returns without launching the camera, and
        // photoUri keeps its old value.
        val uri =
            context?.contentResolver
                ?.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
                ?: return

        // photoUri must be set before the launch, because the cameraLauncher callback reads it and
        // onSaveInstanceState keeps it.
        photoUri = uri

        val intent = Intent()
        // The action string equals MediaStore.ACTION_IMAGE_CAPTURE and "output" equals
        // MediaStore.EXTRA_OUTPUT, so the camera writes the full image to photoUri.
        intent.action = "android.media.action.IMAGE_CAPTURE"
        intent.putExtra("output", photoUri)

        cameraLauncher.launch(intent)
    }

    /** Displays permission rationale */
    private fun showPermissionRationale() {

        val activity = activity ?: return

        AlertDialogBuilder.Builder(activity).apply {

            // The title and message are fixed English strings; only the button labels come from
            // badge.
            setTitle("Permission required")

            setMessage("Please allow Camera Permission to be able to take photo")

            setNegativeButton(
                viewModel.badge.value?.cancelLabel,
                object : AlertDialogBuilder.OnClickListener {
                    override fun onClick() {
                        // Cancel ends the same way as a final denial, with the denied toast.
                        showPermissionDenied()
                    }
                }
            )

            setPositiveButton(
                viewModel.badge.value?.allowLabel,
                object : AlertDialogBuilder.OnClickListener {
                    override fun onClick() {
                        // Allow sends the request again, which can lead back to this dialog if the
                        // user denies once more.
                        requestCameraPermissions()
                    }
                }
            )

            setKind(AlertDialogBuilder.Kind.EVENT)

            show(
                viewModel.container.value?.theme?.backgroundColor.toColor(),
                viewModel.container.value?.theme?.textColor.toColor(),
                viewModel.container.value?.theme?.accentColor.toColor()
            )
        }
    }

    /** Shows permission denied message */
    private fun showPermissionDenied() {

        // The message is a fixed English string, not a badge label.
        Toast.makeText(
            activity,
            "Permission denied",
            Toast.LENGTH_SHORT
        ).show()
    }

    /** Opens crop activity */
    private fun startCrop(uri: Uri?) = runCatching {

        // runCatching catches any exception from building or launching the crop, and the Result is
        // not checked by callers, so a failure shows nothing. A null uri or a detached fragment
        // returns early.
        val sourceUri =
            uri ?: return@runCatching

        val activity =
            activity ?: return@runCatching

        // The crop screen's toolbar and status bar both use the theme accent color.
        val options =
            UCrop.Options().apply {

                setToolbarColor(
                    viewModel.container.value
                        ?.theme?.accentColor.toColor()
                )

                setStatusBarColor(
                    viewModel.container.value
                        ?.theme?.accentColor.toColor()
                )
            }

        // The crop output goes to a "temp" directory under the app's external files directory;
        // mkdirs creates it on first use.
        val cacheDir =
            File(
                "${App.requireInstance()
                    .getExternalFilesDir(null)}${File.separator}temp"
            )

        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        // The file name is fixed, so each crop overwrites the previous output file.
        val destinationUri =
            Uri.fromFile(
                File(
                    cacheDir,
                    "temp_photo.jpg"
                )
            )

        // The crop is forced to a 1:1 square, and the result is capped at 1000 by 1000 pixels.
        UCrop.of(sourceUri, destinationUri)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(1000, 1000)
            .withOptions(options)
            .getIntent(activity)
            .let {

                cropLauncher.launch(it)
            }
    }

    /** Displays profile image */
    private fun showProfileImage(image: ProfileImageModel):
            FragmentProfileEditBinding {

        // The loader receives the image url and the model's two empty-image colors along with the
        // avatar size.
        ImageLoader.loadImage(
            binding.profileImageContainer,
            image.imageUrl,
            AvatarSize.ProfilePicture,
            image.emptyImageTint,
            image.emptyImageBackgroundColor
        )

        return binding
    }

    /** Opens onboarding flow in metadata editing mode */
    private fun openOnboarding() {

        Intent(
            context,
            OnboardingFlowActivity::class.java
        ).apply {

            // The onboarding activity is started with ARGS_SHOW_METADATA_ONLY set to true and
            // ARGS_SHOW_CONTACT_SHARING set to false.
            putExtra(
                "ARGS_SHOW_METADATA_ONLY",
                true
            )

            putExtra(
                "ARGS_SHOW_CONTACT_SHARING",
                false
            )

        }.also {
            startActivity(it)
        }
    }

    /** Opens contact sharing settings */
    private fun openContactSharingSheet() {

        // This is the last loaded value, or null if contact sharing has not been loaded yet.
        val lastConfiguration =
            viewModel.contactSharing.value

        (activity as? MainFragmentActivity)
            ?.openShareSettings(
                lastConfiguration
            )
    }

    /** Sets profile header data */
    private fun updateHeader(
        profile: CurrentUser
    ): FragmentProfileEditBinding {

        // Null parts become empty text, and the space is always added; for example, "Ana" with a
        // null last name gives "Ana ".
        binding.nameText.text =
            "${profile.firstName.orEmpty()} " +
                    profile.lastName.orEmpty()

        binding.headlineText.setText(
            profile.headline
        )

        return binding
    }

    /** Sends the edited profile fields to the ViewModel */
    private fun saveProfileEdits() {

        viewModel.patchProfile(
            PostMe().apply {

                firstName =
                    binding.firstNameInput.text.toString().trim()
                        .ifBlank { "\u00A0" }

                lastName =
                    binding.lastNameInput.text.toString().trim()
                        .ifBlank { "\u00A0" }

                headline =
                    binding.headlineInput.text.toString().trim()
                        .ifBlank { "\u00A0" }

                jobTitle =
                    binding.jobTitleInput.text.toString().trim()
                        .ifBlank { "\u00A0" }

                companyName =
                    binding.companyInput.text.toString().trim()
                        .ifBlank { "\u00A0" }

                location =
                    binding.locationInput.text.toString().trim()
                        .ifBlank { "\u00A0" }

                summary =
                    binding.summaryInput.text.toString().trim()
                        .ifBlank { "\u00A0" }
            }
        )
    }

    /** Handles crop result */
    private fun handleCropResult(
        data: Intent
    ) = runCatching {

        // UCrop.getOutput reads the cropped file's uri from the intent. A null uri uploads
        // nothing, and any exception is caught by runCatching.
        uploadCroppedImage(
            UCrop.getOutput(data)
        )
    }

    /** Uploads the cropped image if there is one */
    private fun uploadCroppedImage(uri: Uri?) =
        uri?.let { viewModel.uploadProfileImage(it) }

    /** Displays error message */
    private fun showErrorToast() {

        Toast.makeText(
            activity?.baseContext,
            viewModel.badge.value?.genericErrorMessage,
            Toast.LENGTH_LONG
        ).show()
    }

    /** Shows loading spinner */
    private fun showSpinner() {

        binding.loadingSpinner.visibility =
            View.VISIBLE
    }

    /** Reloads the profile and the contact sharing settings */
    private fun refreshViewModel() {

        // The two loads are issued together, and nothing here orders their results.
        viewModel.getUser()

        viewModel.getContactSharing()
    }

    /** Applies the editing state and the theme of the container */
    private fun applyProfileState(state: ContainerEntity?) {

        // A null permissionState leaves the enabled or locked state as it was, but the theme below
        // is still applied.
        state?.permissionState?.let {

            if (it.isLocked) {
                disableEditing(it)
            } else {
                enableEditing()
            }
        }

        applyThemeColors(
            state?.theme
        )
    }

    /** Shows the message and the link explaining why editing is locked */
    private fun bindProfileLinks(
        profileState: PermissionState
    ): FragmentProfileEditBinding {

        // A blank message counts as no message, and the message view is then hidden.
        val message =
            profileState.message?.takeIf { it.isNotBlank() }

        if (message != null) {
            binding.editingLockedMessageText.text = message
            binding.editingLockedMessageText.visibility = View.VISIBLE
        } else {
            binding.editingLockedMessageText.visibility = View.GONE
        }

        // The link is bound only when its text is non-blank. Otherwise the link view keeps
        // whatever text and listener it already had.
        profileState.linkText?.takeIf { it.isNotBlank() }?.let { linkText ->

            binding.editingLockedLinkText.apply {

                text = linkText

                // The assignment replaces all existing paint flags with the underline flag alone.
                paintFlags = Paint.UNDERLINE_TEXT_FLAG

                // The listener captures this profileState, so a later lock state reaches the link
                // only when this method runs again.
                setOnClickListener { openProfileLink(profileState) }
            }
        }

        return binding
    }

    /** Opens the link explaining why editing is locked */
    private fun openProfileLink(profileState: PermissionState) {

        // A null or blank url is ignored. Any other value is opened with ACTION_VIEW on the parsed
        // uri.
        profileState.linkUrl?.takeIf { it.isNotBlank() }?.let {

            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }

    /** Stores the tag on the event profile button and shows the button */
    private fun setTagValue(tag: String): FragmentProfileEditBinding {

        // Read back by onEventProfileClick when the button is tapped.
        binding.eventProfileButton.tag = tag

        // This is the only place in this class that makes the event profile button visible.
        binding.eventProfileButton.visibility = View.VISIBLE

        return binding
    }

    /** Hides loading spinner */
    private fun hideSpinner() {
        binding.loadingSpinner.visibility = View.GONE
    }
}
