/*
 * Shows a screen where the user picks how their contact details are shared (private, connections
 * only or public), edits a contact value and saves both. The fragment passes the
 * ContactSharingInfo from its arguments to the view model and from then on only reacts to the view
 * model's LiveData. Labels fill the texts, and the container theme sets the colors, the allowed
 * sharing types and whether editing is allowed. The current sharing value puts a check icon on the
 * chosen option. Saving runs in two steps: the sharing setting first, then the trimmed contact
 * text, after which the screen closes.
 */
package app.profile

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.base.BaseFragment
import app.binding.FragmentContactSharingBinding
import app.cpf.metadata.OnboardingFinishListener
import app.badge.Labels
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.container.accentColor
import app.container.backgroundColor
import app.container.iconColor
import app.container.textColor
import app.feed.CurrentUser
import app.ui.ViewUtils
import app.ui.WidgetUtils
import app.ui.parseColorOrDefault
import app.ui.showTooltip
import at.intros.api.models.ContactSharing
import at.intros.api.models.ContactSharingInfo
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class ContactSharingFragment : Hilt_ContactSharingFragment() {

    /**
     * Scoped to this fragment, so its LiveData values survive view recreation and are delivered
     * again to the new observers.
     */
    private val viewModel: ContactSharingViewModel by viewModels()

    /**
     * Assigned in onCreateView; every observer, listener and helper below reads it, so none of
     * them may run before the view is inflated.
     */
    private lateinit var binding: FragmentContactSharingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentContactSharingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are tied to viewLifecycleOwner, so they are registered again whenever the view
        // is recreated.
        observeViewModel()
        setClickListeners()
        // A missing argument or a value of another type yields null, which is passed on to
        // setSharing unchanged.
        val sharing = arguments?.getSerializable("ARGS_CONTACT_SHARING_INFO") as? ContactSharingInfo
        viewModel.setSharing(sharing?.contactSharing)
    }


    private fun observeViewModel() = with(viewModel) {
        badgeLiveData.observe(viewLifecycleOwner) { bindContactFields(it) }
        containerLiveData.observe(viewLifecycleOwner) { updateFromState(it) }
        contactDetailsLiveData.observe(viewLifecycleOwner) { bindUserInfo(it) }
        // onContactInfoSaved ends the save flow, while onSaveResult below continues it with the
        // contact save.
        loadingLiveData.observe(viewLifecycleOwner) { onContactInfoSaved(it) }
        savingLiveData.observe(viewLifecycleOwner) { onSaveResult(it) }
        sharingLiveData.observe(viewLifecycleOwner) { showSharingSetting(it) }
    }

    /**
     * A null user leaves both fields with whatever text they already had.
     */
    private fun bindUserInfo(contactInfo: CurrentUser?) = with(binding) {
        contactInfo?.also {
            infoValue.text = it.infoText()
            contactInput.text = it.contactText()
        }
    }

    private fun disableEditing() {
        binding.contactInput.isEnabled = false
        binding.questionButton.isVisible = false
    }

    private fun enableEditing() {
        binding.contactInput.isEnabled = true
        binding.questionButton.isVisible = true
    }

    /**
     * Colors are applied even for a null container, because each color falls back through
     * parseColorOrDefault.
     */
    private fun updateFromState(container: ContainerEntity?) {
        applyColors(container?.theme)
        // New contact types can change which options are visible, so the current sharing value is
        // rendered again against them.
        container?.theme?.contactTypes()?.also {
            viewModel.setContactSharingTypes(it)
            viewModel.sharingLiveData.value?.also { showSharingSetting(it) }
        }

        // A container without permission data allows editing; only a blocked permission disables
        // the input and hides the help button.
        container?.permission?.also {
            if (it.isBlocked()) disableEditing()
            else enableEditing()
        } ?: enableEditing()
    }

    /**
     * Hides the save button so it cannot be pressed again while saving; onSaveResult(false) or
     * onContactInfoSaved shows it again.
     */
    private fun startEditing() {
        binding.progressBar.isVisible = true
        binding.saveButton.isVisible = false
        viewModel.saveSharing()
    }

    /**
     * On false the screen stays open with the button restored. On true it finishes onboarding if
     * the host activity implements the listener, otherwise it goes back in MainFragmentActivity,
     * and for any other host it does nothing.
     */
    private fun onContactInfoSaved(value: Boolean) = with(binding) {
        progressBar.isVisible = false
        saveButton.isVisible = true
        if (value) {
            (activity as? OnboardingFinishListener)?.onOnboardingFinished() ?: (activity as? MainFragmentActivity)?.handleBack()
        }
    }


    private fun showQuestionTooltip() {
        // Returns early once the fragment is detached from its context.
        val context = context ?: return
        // Before labels arrive, the tooltip shows empty text.
        val tooltipText = viewModel.badgeLiveData.value?.tooltipText() ?: ""
        showTooltip(context, tooltipText, binding.questionButton, 0.6f)
    }

    /**
     * On success the progress bar stays visible while the second save step runs.
     */
    private fun onSaveResult(value: Boolean) = with(binding) {
        if (value) {
            // The request key and the bundle key are the same string, so the listener must read
            // the boolean under that key.
            parentFragmentManager.setFragmentResult(
                "PROFILE_UPDATED_CONTACT_SHARING_KEY",
                bundleOf("PROFILE_UPDATED_CONTACT_SHARING_KEY" to true)
            )
            viewModel.saveContactInfo(contactInput.text.toString().trim())
        } else {
            progressBar.isVisible = false
            saveButton.isVisible = true
            showError("Error on saving data")
        }
    }

    /**
     * Order matters: resetSaveButton disables the button and gives it the gray background, then
     * applySharingIcon enables it again. As a result every render ends with an enabled,
     * primary-styled save button.
     */
    private fun showSharingSetting(sharing: ContactSharing) = with(binding) {
        updateVisibility()
        sharingSelectionText.isInvisible = true
        resetSaveButton()

        // If the drawable cannot be loaded, tinting is skipped and applySharingIcon receives null.
        val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_fa_check, null)
        icon?.also {
            val tintColor = viewModel.containerLiveData.value?.theme?.linkColor()
            WidgetUtils.tintDrawable(it, parseColorOrDefault(tintColor))
        }

        applySharingIcon(icon, sharing)
        saveButton.setBackgroundResource(R.drawable.bg_heart_primary_stroke)
        // Uses the same button color as resetSaveButton, so the tint matches after the background
        // changes.
        val tint = viewModel.containerLiveData.value?.theme?.buttonColor()
        ViewUtils.applyButtonTint(parseColorOrDefault(tint), saveButton)


    }

    private fun applySharingIcon(icon: Drawable?, sharing: ContactSharing) = with(binding) {
        // Any other sharing value leaves the selection text unchanged, but the text is still shown
        // and saving is still enabled.
        when (sharing) {
            ContactSharing.PRIVATE -> {
                sharingSelectionText.text = viewModel.badgeLiveData.value?.privateLabel()
                WidgetUtils.setDrawableStart(sharingSettingsPrivate, icon)
            }

            ContactSharing.CONNECTIONS_ONLY -> {
                sharingSelectionText.text = viewModel.badgeLiveData.value?.connectionsLabel()
                WidgetUtils.setDrawableStart(sharingSettingsConnectionsOnly, icon)
            }

            ContactSharing.PUBLIC -> {
                sharingSelectionText.text = viewModel.badgeLiveData.value?.publicLabel()
                WidgetUtils.setDrawableStart(sharingSettingsPublic, icon)
            }

            else -> Unit
        }
        sharingSelectionText.isVisible = true
        saveButton.isEnabled = true
    }

    /**
     * For example, a null theme gives every view the default color from parseColorOrDefault.
     */
    private fun applyColors(theme: ContainerTheme?) = with(binding) {
        toolbar.setBackgroundColor(parseColorOrDefault(theme?.backgroundColor()))
        toolbarTitle.setTextColor(parseColorOrDefault(theme?.textColor()))
        ViewUtils.tintView(parseColorOrDefault(theme?.textColor()), closeButton)
        ViewUtils.tintViews(
            parseColorOrDefault(theme?.accentColor()),
            sharingSettingsHeader, sharingSettingsPrivate, sharingSettingsConnectionsOnly, sharingSettingsPublic
        )
        ViewUtils.tintViews(
            parseColorOrDefault(theme?.linkColor()),
            detailsHeader, firstDetail, secondDetail, thirdDetail
        )
        ViewUtils.tintViews(
            parseColorOrDefault(theme?.borderColor()),
            previewName, previewHeadline, previewDivider, sharingSelectionText
        )
        ViewUtils.colorTexts(
            parseColorOrDefault(theme?.linkColor()),
            contactLabel, contactInput, infoLabel, infoValue,
            sharingSettingsPrivate, sharingSettingsConnectionsOnly, sharingSettingsPublic
        )
        ViewUtils.colorTexts(
            parseColorOrDefault(theme?.iconColor()),
            previewName, previewHeadline, sharingSelectionText
        )
        ViewUtils.colorLinks(
            parseColorOrDefault(theme?.linkColor()),
            sharingSettingsPrivate, sharingSettingsConnectionsOnly, sharingSettingsPublic
        )
        ViewUtils.tintView(parseColorOrDefault(theme?.linkColor()), questionButton)
        saveButton.setTextColor(parseColorOrDefault(theme?.buttonTextColor()))
    }

    /**
     * Each option's visibility comes from the view model, which depends on the contact types set
     * in updateFromState.
     */
    private fun updateVisibility() = with(binding) {
        sharingSettingsPublic.isVisible = viewModel.isPublicVisible()
        sharingSettingsPrivate.isVisible = viewModel.isPrivateVisible()
        sharingSettingsConnectionsOnly.isVisible = viewModel.isConnectionsVisible()
        ViewUtils.applyDefaultSharingOptions(sharingSettingsPrivate, sharingSettingsPublic, sharingSettingsConnectionsOnly)
    }

    private fun bindContactFields(contactInfo: Labels) = with(binding) {
        // The same name fills both the toolbar title and the preview.
        toolbarTitle.text = contactInfo.name()
        previewHeadline.text = contactInfo.headline()
        previewName.text = contactInfo.name()
        contactLabel.text = contactInfo.detailsLabel()
        infoLabel.text = contactInfo.shownAsText()
        sharingSettingsPrivate.text = contactInfo.privateText()
        sharingSettingsConnectionsOnly.text = contactInfo.connectionsOnlyText()
        sharingSettingsPublic.text = contactInfo.publicText()
        saveButton.text = contactInfo.saveLabel()

    }

    private fun setClickListeners() = with(binding) {
        // Closing uses the same exit path as a successful save in onContactInfoSaved.
        closeButton.setOnClickListener { (activity as? OnboardingFinishListener)?.onOnboardingFinished() ?: (activity as? MainFragmentActivity)?.handleBack() }
        sharingSettingsPrivate.setOnClickListener { viewModel.selectPrivate() }
        sharingSettingsConnectionsOnly.setOnClickListener { viewModel.selectConnections() }
        sharingSettingsPublic.setOnClickListener { viewModel.selectPublic() }
        saveButton.setOnClickListener { startEditing() }
        questionButton.setOnClickListener { showQuestionTooltip() }

    }

    private fun resetSaveButton() = with(binding) {
        saveButton.apply {
            isEnabled = false
            // The old tint is cleared before the gray background is set, and the button color is
            // then applied again to the new background.
            backgroundTintList = null
            setBackgroundResource(R.drawable.bg_heart_gray_stroke)
            val tintColor = viewModel.containerLiveData.value?.theme?.buttonColor()
            ViewUtils.applyButtonTint(parseColorOrDefault(tintColor), this)
        }
    }

    companion object
}
