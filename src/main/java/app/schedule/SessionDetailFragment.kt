/*
 * Shows one program session in detail and lets the user add it to or remove it from their
 * schedule, rate it, and open its links, video, polls, sponsor and contributors. Arguments from
 * onCreate seed SessionViewModel, and onViewCreated wires the click listeners and observers before
 * calling loadSession. Nearly all view updates come from observer callbacks: session changes run
 * bindItem, which fans out into the bind* helpers, and theme changes run applyThemeColors.
 * Schedule actions hide their button at once and leave the outcome to the view model's failure,
 * rejection and update streams, which restore the button or send fragment results to other
 * screens.
 */
package app.schedule

import adapters.ContributorsAdapter
import adapters.CustomFieldsAdapter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.models.EventProgramItem
import at.intros.api.models.ScheduleItem
import at.intros.api.models.SessionSpecialSponsor
import at.intros.api.models.User
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import config.ColorTheme
import dagger.hilt.android.AndroidEntryPoint
import databinding.DialogMandatorySessionBinding
import databinding.FragmentSessionDetailBinding
import databinding.ItemSessionNotificationBinding
import databinding.ItemSessionTagBinding
import dialogs.ConfirmationDialog
import app.connectivity.ImageLoader
import app.base.BaseFragment
import images.ImageSize
import java.util.TimeZone
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import localization.SessionLabels
import ratings.RatingButtonsController
import sheets.ModalBottomSheet
import util.applyBackgroundColor
import util.applyBackgroundTint
import util.applyBorderColor
import util.applyDrawableTint
import util.applyTextColor
import util.applyTypeface
import util.dpToPx
import util.parseColor
import util.sessionBackgroundColor
import util.sessionColor
import util.setBackgroundTint
import util.setProgressTint
import util.setStrokeColor
import util.showAlert
import util.showSnackbar
import util.showToast
import util.tintDrawables
import util.tintEndDrawable
import util.tintImageViews
import util.tintStartDrawable
import video.VideoType

@AndroidEntryPoint(BaseFragment::class)
class SessionDetailFragment : Hilt_SessionDetailFragment() {
    /**
     * Argument keys read once in onCreate. The session id, a full EventProgramItem and a
     * ScheduleItem can each be supplied, and a missing key simply leaves the matching view-model
     * value unset.
     */
    private val sessionIdParam = "ARGS_SESSION_ID"
    private val sessionParam = "ARGS_SESSION"
    private val scheduleItemParam = "ARGS_SCHEDULE_ITEM"
    /**
     * Request keys and bundle keys for the fragment results sent by openMeetingListRequest and
     * dispatchFilterRequest. A receiver has to listen on the same key to get the boolean flag.
     */
    private var openMeetingsNativelyKey = "MEETING_LIST_FRAGMENT_GET_LIST_REQUEST_KEY"
    private var openMeetingsNativelyBundleKey = "MEETING_LIST_FRAGMENT_GET_LIST_BUNDLE_KEY"
    private var openFiltersKey = "EVENT_PROGRAM_FRAGMENT_FILTERS_REQUEST_KEY"
    private var openFilterBundleKey = "EVENT_PROGRAM_FRAGMENT_FILTERS_BUNDLE_KEY"

    /**
     * Created in setupRatingButtons, after the observers are registered. Stays null until then, so
     * the calls to it in bindItem and applyThemeColors use safe calls.
     */
    private var ratingsController: RatingButtonsController? = null

    private fun closeScreen() {
        (activity as? MainFragmentActivity)?.navigateBack()
    }

    /**
     * Mandatory sessions cannot be added directly; the confirmation dialog decides instead.
     * Otherwise the add button is hidden before the request finishes, and the addToScheduleFailed
     * and addToScheduleRejected observers make it visible again if the add does not go through.
     */
    private fun onAddClick() {
        val item = viewModel.session.value
        if (item?.isMandatory == true) {
            showMandatoryDialog()
            return
        }
        binding.addToScheduleButton.visibility = View.GONE
        viewModel.addToSchedule(true)
        // The attendance dialog gets the mandatory and attending flags as they are right after
        // addToSchedule(true) is called.
        if (viewModel.shouldShowAttendanceDialog()) {
            (activity as? MainFragmentActivity)?.showAttendanceDialog(
                viewModel.session.value?.isMandatory == true,
                viewModel.session.value?.isAttending == true,
                { },
                { },
                { },
            )
        }
    }

    /**
     * Does nothing when no session has loaded yet. Otherwise the session name becomes the page
     * title.
     */
    private fun openWebsite() {
        viewModel.session.value?.let {
            (activity as? MainFragmentActivity)?.openWebPage(it.websiteUrl, it.name)
        }
    }

    private fun openContactList() {
        (activity as? MainFragmentActivity)?.openAttendeeList(viewModel.sessionId)
    }

    /**
     * The page opens only for network URLs, so a location id that is not a URL does nothing here
     * even when bindExternalLocationIcon shows the icon for it.
     */
    private fun openExternalLocation() {
        val locationId = viewModel.session.value?.externalLocationID
        if (locationId != null && URLUtil.isNetworkUrl(locationId)) {
            (activity as? MainFragmentActivity)?.openLocation(viewModel.session.value?.externalLocationID, viewModel.session.value?.sessionLocation)
        }
    }

    /**
     * Blank URLs and a detached fragment are filtered out, so the page never opens with an empty
     * link.
     */
    private fun openDownloadableContent() {
        viewModel.session.value?.downloadableContentUrl?.takeIf { it.isNotBlank() && activity != null }?.let {
            (activity as? MainFragmentActivity)?.openWebPage(it, viewModel.translations.value?.downloadableContentLabel)
        }
    }

    /**
     * The page title is whatever the polls button shows, which bindHeaderInfo fills from the
     * translations.
     */
    private fun openPolls() {
        viewModel.session.value?.let {
            (activity as? MainFragmentActivity)?.openWebPage(it.externalPollsUrl, binding.content.pollsButtonText.text.toString())
        }
    }

    /**
     * Opens the profile of the sponsor whose id comes from the view model's specialSponsor value.
     * Nothing happens while there is no sponsor or it has no id.
     */
    private fun openSponsorProfile() {
        viewModel.specialSponsor.value?.id?.let { id ->
            (activity as? MainFragmentActivity)?.openUserProfile(id, false)
        }
    }

    /**
     * Assigned in onCreateView. Every binder reads it, so none of them may run before the view
     * exists.
     */
    private lateinit var binding: FragmentSessionDetailBinding

    private val viewModel: SessionViewModel by viewModels()

    /**
     * A blank or missing session id is stored as null rather than as an empty string. The
     * parcelable session goes through setSession so it can be shown before loadSession returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            viewModel.sessionId = if (getString(sessionIdParam).isNullOrBlank()) { null } else { getString(sessionIdParam) }
            getParcelable<EventProgramItem>(sessionParam)?.let { viewModel.setSession(it) }
            viewModel.scheduleItem = getParcelable<ScheduleItem>(scheduleItemParam)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSessionDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The order matters: typefaces and listeners first, then observers, then the rating
     * controller, and the load request last, so the observers are in place when its results
     * arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTypefaces()
        setupButtons()
        observeViewModel()
        setupRatingButtons()
        viewModel.loadSession()
    }

    /**
     * Title typeface for the name and the show-more toggle, body typeface for the remaining text
     * views. App.instance supplies the typefaces, which this screen does not set itself.
     */
    private fun applyTypefaces() {
        App.instance.also { app ->
            with(binding.content) {
                applyTypeface(app.titleTypeface, sessionName, descriptionShowMore)
                applyTypeface(
                    app.bodyTypeface,
                    sessionLocation,
                    sessionTime,
                    sessionDescription,
                    trackName,
                    sessionDate,
                    timezoneLabel,
                    downloadableContentText,
                    attendeeList,
                )
            }
        }
    }

    private fun setupButtons() {
        with(binding) {
            closeButton.setOnClickListener { closeScreen() }
            addToScheduleButton.setOnClickListener { onAddClick() }
            removeFromScheduleButton.setOnClickListener { onRemoveClick() }
            content.sponsorContainer.setOnClickListener { openSponsorProfile() }
            content.downloadableContentContainer.setOnClickListener { openDownloadableContent() }
            content.attendeeListContainer.setOnClickListener { openContactList() }
            content.liveVideoButton.setOnClickListener { onVideoButtonClick(it) }
            content.locationContainer.setOnClickListener { openExternalLocation() }
            // The toggle decides by its current text. If it reads the translated show-more label
            // the description expands, and any other text collapses it. The toggle therefore
            // depends on collapseDescription, expandDescription and bindHeaderInfo writing those
            // exact labels.
            content.descriptionShowMore.setOnClickListener {
                if (content.descriptionShowMore.text.equals(viewModel.translations.value?.showMoreLabel)) {
                    expandDescription()
                } else {
                    collapseDescription()
                }
            }
            content.websiteContainer.setOnClickListener { openWebsite() }
            content.pollsButton.setOnClickListener { openPolls() }
        }
    }

    /**
     * Receives the translations value that exists right now, which may still be null, plus
     * onRatingsButtonClicked as the callback for a chosen rating.
     */
    private fun setupRatingButtons() {
        ratingsController = RatingButtonsController(
            binding.content.ratingButtonsContainerLayout,
            viewModel.translations.value,
            ::onRatingsButtonClicked,
        )
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so callbacks stop when the view is destroyed
     * and a recreated view registers fresh observers against the new binding.
     */
    private fun observeViewModel() {
        with(viewModel) {
            eventConfig.observe(this@SessionDetailFragment.viewLifecycleOwner) {
                applyThemeColors(it?.colors)
            }
            userProfile.observe(this@SessionDetailFragment.viewLifecycleOwner) {
            }
            translations.observe(this@SessionDetailFragment.viewLifecycleOwner) {
                // Assumes the translations value is never null when it is emitted; a null emission
                // would throw here.
                bindHeaderInfo(it!!)
            }
            isLoading.observe(this@SessionDetailFragment.viewLifecycleOwner) {
                binding.progress.visibility = if (it) View.VISIBLE else View.GONE
            }
            // Only RECORDING shows the recording label and URL. Every other value, null included,
            // falls back to the livestream label and URL.
            videoType.observe(this@SessionDetailFragment.viewLifecycleOwner) {
                when (it) {
                    VideoType.RECORDING -> showRecordingButton()
                    else -> showLivestreamButton()
                }
            }
            isVideoButtonVisible.observe(this@SessionDetailFragment.viewLifecycleOwner) {
                binding.content.liveVideoButton.visibility = if (it) View.VISIBLE else View.GONE
            }
            session.observe(this@SessionDetailFragment.viewLifecycleOwner) {
                bindItem(it)
            }
            specialSponsor.observe(this@SessionDetailFragment.viewLifecycleOwner) {
                bindSponsor(it)
            }
            // Restores the add button hidden by onAddClick. A rejection goes through
            // onAddRejected, which also shows the message.
            addToScheduleFailed.observe(this@SessionDetailFragment.viewLifecycleOwner) {
                binding.addToScheduleButton.visibility = View.VISIBLE
            }
            meetingListChanged.observe(this@SessionDetailFragment.viewLifecycleOwner) {
                openMeetingListRequest()
            }
            addToScheduleRejected.observe(this@SessionDetailFragment.viewLifecycleOwner) {
                onAddRejected(it)
            }
            errorMessage.observe(this@SessionDetailFragment.viewLifecycleOwner) {
                showMessage(it)
            }
            notificationMessage.observe(this@SessionDetailFragment.viewLifecycleOwner) {
                showNotificationBanner(it)
            }
            showInfoSheet.observe(this@SessionDetailFragment.viewLifecycleOwner) {
                openInfoSheet()
            }
            scheduleUpdatedMessage.observe(this@SessionDetailFragment.viewLifecycleOwner) { message ->
                onScheduleUpdated(message!!)
            }
        }
    }

    /**
     * After the schedule changes, shows a short toast and then sends both fragment results, so the
     * meeting list and the program filters can refresh.
     */
    private fun onScheduleUpdated(message: String) {
        activity?.let { showToast(it, message, 1, false) }
        openMeetingListRequest()
        dispatchFilterRequest()
    }

    private fun onAddRejected(message: String?) {
        showMessage(message)
        binding.addToScheduleButton.visibility = View.VISIBLE
    }

    // Shows a banner in the notification container and clears it after three seconds.
    private fun showNotificationBanner(message: String?) {
        with(binding) {
            val notificationView = ItemSessionNotificationBinding.inflate(layoutInflater).apply {
                ImageLoader.loadDrawable(itemNotificationIv, R.drawable.ic_no_network, ImageSize.MediumIcon)
                applyTypeface(App.instance.titleTypeface, itemNotificationTitle)
                applyTypeface(App.instance.bodyTypeface, itemNotificationText)
                itemNotificationBadge.visibility = View.GONE
                itemNotificationTitle.text = message
                itemNotificationText.visibility = View.GONE
            }
            // The delayed removal runs on the fragment's lifecycleScope and clears the whole
            // container, not just this banner. With two messages one second apart, both banners
            // disappear three seconds after the first one was added.
            notificationContainer.addView(notificationView.root)
            lifecycleScope.launch {
                delay(3000L)
                notificationContainer.removeAllViews()
            }
        }
    }

    /**
     * A null message is dropped silently, and so is any message while the fragment has no context.
     */
    private fun showMessage(message: String?) {
        message ?: return
        context?.let {
            showAlert(it, message)
        }
    }

    /**
     * Restores the three-line, end-ellipsized preview and sets the toggle back to the show-more
     * label that the click handler compares against.
     */
    private fun collapseDescription() {
        with(binding.content) {
            sessionDescription.maxLines = 3
            sessionDescription.ellipsize = TextUtils.TruncateAt.END
            descriptionShowMore.text = viewModel.translations.value?.showMoreLabel
        }
    }

    /**
     * Fills the header from either a loaded session or a schedule item. The track argument goes
     * into the mandatory-attendance text and the time argument into the track name.
     */
    private fun bindSessionHeader(
        name: String,
        track: String,
        location: String,
        time: String?,
        isAttending: Boolean,
        description: String,
        item: EventProgramItem?,
    ) {
        with(binding) {
            content.sessionName.text = name
            content.mandatoryAttendance.text = track
            content.sessionLocation.text = location
            content.trackName.text = time.toString()

            with (content) {
                // A null or blank time hides the whole track row. This is how the schedule-item
                // path, which passes null, hides the track.
                if (time.isNullOrBlank()) {
                    trackContainer.visibility = View.GONE
                }
            }

            // Both buttons are re-enabled here. bindPlacesAvailable runs after this and can
            // disable the add button again when no places are left. The add button shows only when
            // the user is not attending, while the remove button is always made visible.
            removeFromScheduleButton.run {
                addToScheduleButton.isEnabled = true
                this.isEnabled = true
                addToScheduleButton.visibility = if (isAttending) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                this.visibility = View.VISIBLE
            }

            // The bar stays visible as long as at least one of the two buttons is visible.
            buttonsContainer.visibility = if (addToScheduleButton.visibility == View.VISIBLE || removeFromScheduleButton.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Visibility depends on the description argument, but the text shown comes from item.
            // On the schedule-item path the description is empty, so the section is hidden.
            if (description.isBlank()) {
                content.descriptionContainer.visibility = View.GONE
            } else {
                content.descriptionContainer.visibility = View.VISIBLE
                content.sessionDescription.text = item?.description ?: ""
            }
        }
    }

    /**
     * A thousand lines works as an effectively unlimited height. Clearing ellipsize lets the full
     * text show, and the label switches to show-less so the next click collapses it again.
     */
    private fun expandDescription() {
        with(binding.content) {
            sessionDescription.maxLines = 1000
            sessionDescription.ellipsize = null
            descriptionShowMore.text = viewModel.translations.value?.showLessLabel
        }
    }

    /**
     * Ignores contributor rows without an id and otherwise opens that user's profile. Both click
     * handlers return whatever the activity call returns, or null.
     */
    private fun onContributorClick(id: Long?): Any? {
        id ?: return null
        return (activity as? MainFragmentActivity)?.openUserProfile(id, false)
    }

    private fun onLinkItemClick(url: String?, title: String?): Any? {
        return (activity as? MainFragmentActivity)?.openWebPage(url, title)
    }

    /**
     * Only ratings 0, 1 and 2 reach the view model; any other value from the controller is
     * ignored.
     */
    private fun onRatingsButtonClicked(rating: Int) {
        if (rating == 0 || rating == 1 || rating == 2) {
            viewModel.rateSession(rating)
        }
    }

    /**
     * Checked in this order: a contributor only sees a snackbar and stays on the schedule, a
     * mandatory session goes through the confirmation dialog, and anyone else has the remove
     * button hidden and the removal requested right away.
     */
    private fun onRemoveClick() {
        with(viewModel) {
            if (session.value?.isContributor(userProfile.value?.userId) == true) {
                activity?.let {
                    showSnackbar(it, translations.value?.contributorRemoveMessage ?: "")
                }
            } else if (session.value?.isMandatory == true) {
                showMandatoryDialog()
            } else {
                binding.removeFromScheduleButton.visibility = View.GONE
                removeFromSchedule()
                if (shouldShowAttendanceDialog()) {
                    // Turns a missing attending flag into false before passing it to the
                    // attendance dialog.
                    val isAttending = if (session.value?.isAttending == null) {
                        false
                    } else {
                        session.value?.isAttending ?: false
                    }
                    (activity as? MainFragmentActivity)?.showAttendanceDialog(
                        session.value?.isMandatory ?: false,
                        isAttending,
                        { },
                        { },
                        { },
                    )
                }
            }
        }
    }

    /**
     * Needs a context and returns without showing anything if the fragment is detached.
     */
    private fun showMandatoryDialog() {
        val context = context ?: return
        val customView = DialogMandatorySessionBinding.inflate(LayoutInflater.from(context))

        val progressDialog = ConfirmationDialog(context, customView)

        // A missing session counts as not attending, which selects the add wording and the add
        // action.
        val isUserAttending = viewModel.session.value?.isAttending ?: false

        // Each of the title, message and confirm texts has a not-attending version (mandatory
        // label, add message, add confirm) and an attending version (remove label, remove message,
        // remove confirm). The setup call turns any null text into an empty string.
        val title = if (!isUserAttending) {
            viewModel
                .translations
                .value
                ?.mandatorySessionLabel
        } else {
            viewModel
                .translations
                .value
                ?.removeFromScheduleLabel
        }

        val message = if (!isUserAttending) {
            viewModel
                .translations
                .value
                ?.mandatoryAddMessage
        } else {
            viewModel
                .translations
                .value
                ?.mandatoryRemoveMessage
        }

        val confirmButtonTitle = if (!isUserAttending) {
            viewModel
                .translations
                .value
                ?.mandatoryAddConfirm
        } else {
            viewModel
                .translations
                .value
                ?.mandatoryRemoveConfirm
        }

        progressDialog.setup(
            title ?: "",
            message ?: "",
            confirmButtonTitle ?: "",
            viewModel
                .translations
                .value
                ?.cancelLabel ?: "",
            viewModel
                .titleColor,
            viewModel
                .textColor,
            viewModel
                .mainColor,
            viewModel
                .mainTextColor,
            {
                // The confirm action uses the attendance captured when the dialog was built. For
                // example, if isUserAttending was true it removes the session, even if the state
                // changed while the dialog was open.
                if (isUserAttending) {
                    viewModel.removeFromSchedule()
                } else {
                    viewModel.addToSchedule(true)
                }
                progressDialog.dismiss()
            },
            {
                progressDialog.dismiss()
            },
            {},
        )
        progressDialog.show()
    }

    /**
     * Builds and shows the sheet only when a context exists. The OK button calls onSheetDismissed,
     * and the background, text and button colors are parsed from the current event theme.
     */
    private fun openInfoSheet(): ModalBottomSheet? {
        return context?.let { ModalBottomSheet.Builder(it) }?.run {
            setMessage(viewModel.translations.value?.infoSheetMessage)
            setButton(
                viewModel.translations.value?.okLabel,
                object :
                    ModalBottomSheet.ButtonSelectedListener {
                    override fun onButtonSelected() {
                        onSheetDismissed()
                    }
                },
            )
            val mainColor = parseColor(viewModel.eventConfig.value
                ?.colors
                ?.backgroundColor)

            val textColor = parseColor(viewModel.eventConfig.value
                ?.colors
                ?.textColor)

            val colorOn = parseColor(viewModel.eventConfig.value
                ?.colors
                ?.buttonColor)

            show(mainColor, textColor, colorOn)
        }
    }

    /**
     * Fills every static label from the translation set. The website title keeps any text it
     * already has, so a title set by bindItem from websiteUrlTitle is not replaced by the generic
     * label.
     */
    private fun bindHeaderInfo(a: SessionLabels) {
        with(binding) {
            toolbarTitle.text = a.sessionDetailsTitle
            removeFromScheduleButton.text = a.removeFromScheduleLabel
            addToScheduleButton.text = a.addToScheduleLabel
            with(content) {
                descriptionShowMore.text = a.showMoreLabel
                placesAvailableLabel.text = a.placesAvailableLabel
                downloadableContentText.text = a.downloadableContentLabel
                attendeeList.text = a.attendeeListLabel
                waveSessionLabel.text = a.waveSessionLabel
                sponsorTitle.text = a.sponsorLabel
                placesDisclaimerText.text = a.placesDisclaimer
                tagsLabel.text = a.tagsLabel
                pollsButtonText.text = a.pollsLabel
                websiteTitle.text = if (websiteTitle.text.toString().isBlank()) {
                    a.websiteLabel
                } else {
                    websiteTitle.text
                }
            }
        }
    }

    /**
     * A null item still goes through bindSessionName, which can fall back to the schedule item,
     * and still updates the wave badge and the description observer. Every other section is bound
     * only when a session is present.
     */
    private fun bindItem(item: EventProgramItem?) {
        with(binding) {
            bindSessionName(item)
            if (item != null) {
                bindPlacesAvailable(item)
                // The controller binds first because the separator then copies the rating layout's
                // visibility. Swapping the two steps would read a stale value.
                ratingsController?.bind(item)
                content.ratingSeparator.run {
                    visibility = content.ratingButtonsContainerLayout.root.visibility
                }
                content.mandatoryAttendanceContainer.apply {
                    visibility = if (item.isMandatory) View.VISIBLE else View.GONE
                }

                // The website row is only ever shown here, never hidden. A custom title replaces
                // the text only when websiteUrlTitle is not blank.
                item
                    .websiteUrl
                    ?.takeIf {
                        it.isNotBlank()
                    }
                    ?.let {
                        content.apply {
                            websiteContainer.visibility = View.VISIBLE
                            item.websiteUrlTitle?.takeIf {
                                it.isNotBlank()
                            }?.let {
                                websiteTitle.text = it
                            }
                        }
                    }

                content.attendeeListContainer.apply {
                    visibility = if (item.shouldShowAttendeeList()) View.VISIBLE else View.GONE
                }

                bindExternalLocationIcon(item)
                bindDownloadButton(item)
                bindLiveButton(item)
                bindRoles(item)
                bindTags(item)
                bindCustomFields(item)
                bindPollsButton(item)
            }
            // Registers a one-time layout listener on every bind, so the show-more toggle is
            // checked again after the new text is laid out.
            observeDescriptionLayout()
        }

        bindWaveBadge(item)
    }

    /**
     * Each theme value goes through parseColor before use; what a missing value becomes is up to
     * parseColor. Roles are rebuilt at the end because their views are created in code rather than
     * from the layout.
     */
    private fun applyThemeColors(colors: ColorTheme?) {
        with(binding) {
            toolbar.setBackgroundColor(parseColor(colors?.toolbarBackgroundColor))
            toolbarTitle.setTextColor(parseColor(colors?.toolbarTextColor))
            tintImageViews(parseColor(colors?.toolbarTextColor), closeButton)
            tintImageViews(parseColor(colors?.textColor), content.externalLocationIcon, content.linkArrowIcon, content.linkIcon)
            tintStartDrawable(content.downloadableContentText, parseColor(colors?.textColor))
            tintStartDrawable(content.attendeeList, parseColor(colors?.textColor))
            buttonsContainer.setBackgroundColor(parseColor(colors?.toolbarBackgroundColor))
            with(content) {
                applyTextColor(
                    parseColor(colors?.textColor),
                    ratingButtonsContainerLayout.ratingQuestion,
                    ratingButtonsContainerLayout.ratingNegativeText,
                    ratingButtonsContainerLayout.ratingNeutralText,
                    ratingButtonsContainerLayout.ratingPositiveText,
                    sessionName,
                    sponsorName,
                    waveSessionLabel,
                    sessionDate,
                    sessionLocation,
                    pollsButtonText,
                    trackName,
                    placesAvailableLabel,
                    placesDisclaimerText,
                    websiteTitle,
                    downloadableContentText,
                    attendeeList,
                    sessionDescription,
                    tagsLabel,
                )
                applyTextColor(
                    parseColor(colors?.secondaryTextColor),
                    sponsorTitle,
                    sessionTime,
                    timezoneLabel,
                    localTimeText,
                    ratingButtonsContainerLayout.ratingHint,
                )
                applyBackgroundColor(
                    parseColor(colors?.backgroundColor),
                    root,
                    infoContainer,
                    contentContainer,
                    mandatoryAttendanceContainer,
                    sponsorContainer,
                    waveSessionBadge,
                    timeContainer,
                    locationContainer,
                    pollsButton,
                    trackContainer,
                    placesAvailableContainer,
                    placesAvailableDisclaimerContainer,
                    websiteContainer,
                    downloadableContentContainer,
                    tagsSection,
                    descriptionContainer,
                )
                applyBackgroundColor(
                    parseColor(colors?.dividerColor),
                    ratingSeparator,
                    tagsSeparator,
                    separator1,
                    sponsorSeparator,
                    separator7,
                    separator8,
                    separator9,
                    separator10,
                    separator11,
                    separator12,
                    separator13,
                    separator2,
                    separator3,
                    separator4,
                    separator5,
                    separator6,
                )
                applyBackgroundTint(parseColor(colors?.buttonColor), addToScheduleButton, removeFromScheduleButton)
                applyBorderColor(parseColor(colors?.buttonColor), addToScheduleButton, removeFromScheduleButton)
                liveVideoButton.setBackgroundColor(parseColor(colors?.buttonColor))
                liveVideoButtonText.setTextColor(parseColor(colors?.buttonTextColor))
                tintDrawables(liveVideoButtonText, parseColor(colors?.buttonTextColor))
            }
            // Seven theme colors are passed to the controller in a fixed order: button, button
            // text, background, divider, highlight, text and secondary text.
            ratingsController?.setColors(
                parseColor(colors?.buttonColor),
                parseColor(colors?.buttonTextColor),
                parseColor(colors?.backgroundColor),
                parseColor(colors?.dividerColor),
                parseColor(colors?.highlightColor),
                parseColor(colors?.textColor),
                parseColor(colors?.secondaryTextColor),
            )
            viewModel.session.value?.let { bindRoles(it) }
        }
    }

    /**
     * These accents follow the color computed for this session from mainColor, not the event
     * theme, so they are reapplied whenever bindSessionName binds a loaded session.
     */
    private fun applyItemColors(item: EventProgramItem) {
        val color = sessionColor(item, viewModel.mainColor)
        with(binding) {
            applyBackgroundTint(color, content.mandatoryAttendance)
            setStrokeColor(content.mandatoryAttendance, color)
            setProgressTint(progress, color)
            with(content) {
                tintDrawables(trackName, color)
                tintEndDrawable(downloadableContentText, color)
                tintEndDrawable(attendeeList, color)
                tintImageViews(color, timeIcon, sponsorIcon, tagsIcon, locationIcon, websiteIcon, descriptionIcon, pollsIcon)
                applyDrawableTint(color, waveSessionLabel, placesDisclaimerText, tagsLabel)
                applyBackgroundTint(color, placesAvailableCount)
                applyTextColor(color, placesAvailableCount, descriptionShowMore)
            }
        }
    }

    private fun createDividerView(): View {
        val divider = View(context)
        divider.setBackgroundColor(viewModel.dividerColor)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        layoutParams.setMargins(0, dpToPx(8), 0, 0)
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = dpToPx(1)
        divider.layoutParams = layoutParams
        return divider
    }

    /**
     * Zero places shows the disclaimer, hides the count and disables the add button. A positive
     * count shows up to two digits: 42 shows "42", while 150 shows "99+". A negative count hides
     * the count and disables adding, and a null count only hides the count row.
     */
    private fun bindPlacesAvailable(item: EventProgramItem) {
        with(binding) {
            content.placesAvailableDisclaimerContainer.run {
                visibility = if (item.placesLeft == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            item.placesLeft
                ?.let {
                    if (it > 0) {
                        content.placesAvailableContainer.visibility = View.VISIBLE
                        content.placesAvailableCount.text = if (it > 99) {
                            "99+"
                        } else {
                            it.toString()
                        }
                    } else {
                        content.placesAvailableContainer.visibility = View.GONE
                        addToScheduleButton.isEnabled = false
                    }
                } ?: run {
                content.placesAvailableContainer.visibility = View.GONE
            }
        }
    }

    /**
     * The downloads row is shown only for a non-blank URL.
     */
    private fun bindDownloadButton(item: EventProgramItem) {
        with(binding) {
            if (!item.downloadableContentUrl.isNullOrBlank()) {
                content.downloadableContentContainer.visibility = View.VISIBLE
            } else {
                content.downloadableContentContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Role heading at 15sp in the title typeface, with a 16 dp start margin and an 8 dp top
     * margin.
     */
    private fun createRoleTitleView(roleName: String?, color: Int): TextView {
        return TextView(context).apply {
            text = roleName
            setTextColor(color)
            applyTypeface(App.instance.titleTypeface, this)
            textSize = 15f
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            layoutParams.setMargins(dpToPx(16), dpToPx(8), 0, 0)
            this.layoutParams = layoutParams
        }
    }

    // Network URLs always show the icon; other location ids only when a location source is configured.
    private fun bindExternalLocationIcon(item: EventProgramItem) {
        with(binding.content) {
            val externalLocationID = item.externalLocationID
            if (externalLocationID != null) {
                // Example: an https address shows the icon. A plain id such as a room code shows
                // it only if the event config has a non-blank externalLocationSource.
                val locationId = if (URLUtil.isNetworkUrl(externalLocationID)) {
                    externalLocationID
                } else if (!viewModel.eventConfig.value?.externalLocationSource.isNullOrBlank() && externalLocationID.isNotBlank()) {
                    externalLocationID
                } else {
                    null
                }
                externalLocationIcon.visibility = if (locationId != null) View.VISIBLE else View.GONE
            } else {
                externalLocationIcon.visibility = View.GONE
            }
        }
    }

    /**
     * Formats the start and end in the device's default time zone, while formatStartTime and
     * formatEndTime use the session's own time zone.
     */
    private fun formatLocalTimeRange(item: EventProgramItem): String {
        val timeZoneId = TimeZone.getDefault().id
        return viewModel.formatTime(item.dateStart, timeZoneId) + " - " +
                viewModel.formatTime(item.dateEnd, timeZoneId)
    }

    /**
     * A null sponsor hides both the row and its separator. The logo loads at Icon62 size, with the
     * theme's secondary-text and divider colors passed to the loader, and only when pictureUrl is
     * not blank.
     */
    private fun bindSponsor(sponsor: SessionSpecialSponsor?) {
        with(binding.content) {
            if (sponsor == null) {
                sponsorContainer.visibility = View.GONE
                sponsorSeparator.visibility = View.GONE
            } else {
                sponsorContainer.visibility = View.VISIBLE
                sponsorSeparator.visibility = View.VISIBLE
                sponsorName.text = sponsor.name
                sponsorName.setTextColor(viewModel.textColor)
                sponsor.pictureUrl?.takeIf { it.isNotBlank() }
                    ?.let {
                        sessionSponsorLogo.root.visibility = View.VISIBLE
                        ImageLoader.loadImage(
                            sessionSponsorLogo,
                            it,
                            ImageSize.Icon62,
                            parseColor(viewModel.eventConfig.value
                                ?.colors
                                ?.secondaryTextColor),
                            parseColor(viewModel.eventConfig.value
                                ?.colors
                                ?.dividerColor),
                        )
                    } ?: run {
                    sessionSponsorLogo.root.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Clears and rebuilds the container on every call, so calling it from both bindItem and
     * applyThemeColors does not add duplicate rows. Each role adds three views in order: a
     * heading, a divider and a contributor list. With no roles the container is hidden.
     */
    private fun bindRoles(item: EventProgramItem) {
        with(binding) {
            content.rolesContainer.apply {
                removeAllViews()
                visibility = View.VISIBLE
                val roles = item.roles
                if (roles != null && roles.isNotEmpty()) {
                    roles.forEach {
                        val roleName = it.name
                        addView(
                            createRoleTitleView(
                                roleName,
                                sessionColor(
                                    item,
                                    viewModel.mainColor,
                                ),
                            ),
                        )
                        addView(
                            createDividerView(),
                        )
                        val things = it.things
                        // Only the first character is upper-cased, so "speaker" becomes "Speaker".
                        // A null role type stays null.
                        val roleTypeString = it.roleType?.replaceFirstChar { firstChar -> firstChar.uppercaseChar() }
                        addView(
                            buildThingsView(
                                things,
                                roleTypeString,
                            ),
                        )
                    }
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Falls back to the root view's context if the fragment has none. Nested scrolling is turned
     * off so the list scrolls with the page instead of by itself.
     */
    private fun buildThingsView(
        things: List<User>?,
        roleTypeString: String?,
    ): RecyclerView {
        val thingsView = RecyclerView(context ?: binding.root.context).apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            // The divider color is passed twice, in the second and fifth color positions, next to
            // the title, text and link colors.
            val adapter = ContributorsAdapter(
                roleTypeString,
                viewModel.titleColor,
                viewModel.dividerColor,
                viewModel.textColor,
                viewModel.linkColor,
                viewModel.dividerColor,
                ::onContributorClick,
                things,
            )
            this.adapter = adapter
        }
        return thingsView
    }

    /**
     * Clears the tags before inflating one chip per tag. The section shows only when at least one
     * tag exists and is hidden for a null or empty list.
     */
    private fun bindTags(item: EventProgramItem) {
        with(binding.content) {
            tagsContainer.removeAllViews()
            item.tags
                ?.takeIf { it.isNotEmpty() }
                ?.forEach {
                    val view = ItemSessionTagBinding.inflate(LayoutInflater.from(context), binding.content.tagsContainer, false)
                    view.tagText.text = it.tag
                    applyTypeface(App.instance.titleTypeface, view.tagText)
                    applyBackgroundTint(viewModel.dividerColor, view.root)
                    view.tagText.setTextColor(viewModel.textColor)
                    applyBackgroundTint(viewModel.dividerColor, view.root)
                    view.tagText.setTextColor(viewModel.textColor)
                    binding.content.tagsContainer.addView(view.root)
                    binding.content.tagsSection.visibility = View.VISIBLE
                } ?: run {
                binding.content.tagsSection.visibility = View.GONE
            }
        }
    }

    /**
     * Without a loaded session the schedule item provides the title, location and attendance, with
     * no time and no description. If both are missing the method returns without binding anything.
     */
    private fun bindSessionName(item: EventProgramItem?) {
        if (item == null) {
            val sessionItem = viewModel.scheduleItem ?: return
            bindSessionHeader(
                name = sessionItem.title ?: "",
                track = if (sessionItem.isAttending) viewModel.translations.value?.mandatoryAttendingLabel ?: "" else viewModel.translations.value?.mandatorySessionLabel ?: "",
                location = sessionItem.location ?: "",
                time = null,
                isAttending = sessionItem.isAttending,
                description = "",
                item = item,
            )
        } else {
            bindSessionHeader(
                name = item.name ?: "",
                track = if (item.isAttending) viewModel.translations.value?.mandatoryAttendingLabel ?: "" else viewModel.translations.value?.mandatorySessionLabel ?: "",
                location = item.sessionLocation ?: "",
                description = item.description ?: "",
                isAttending = item.isAttending,
                time = item.sessionTrackName ?: "",
                item = item,
            )
            applyItemColors(item)
            binding.content.sessionDate.text = viewModel.formatDate(item)
            binding.content.apply {
                val config = viewModel.eventConfig.value
                // Local time is used only when the config is loaded, showLocalTime is true and the
                // session has a time zone. Then the main line shows device-local times with the
                // device zone in brackets, and the second line shows the event-zone times followed
                // by the event-time label.
                if (config != null && config.showLocalTime == true && !item.timezone.isNullOrBlank()) {
                    sessionTime.text = formatLocalTimeRange(item)
                    timezoneLabel.text = formatTimeZoneLabel()
                    timezoneLabel.visibility = View.VISIBLE
                    localTimeText.visibility = View.VISIBLE
                    item.also { session ->
                        localTimeText.text = String.format(
                            "%s - %s %s",
                            formatStartTime(session),
                            formatEndTime(session),
                            viewModel.translations.value?.eventTimeLabel,
                        )
                    }
                } else {
                    // Otherwise a single range in the session's time zone is shown and both
                    // local-time views are hidden.
                    sessionTime.text = formatTimeRangeLabel(item)
                    timezoneLabel.visibility = View.GONE
                    localTimeText.visibility = View.GONE
                }
            }
        }
    }

    private fun formatStartTime(item: EventProgramItem): String {
        return viewModel.formatTime(item.dateStart, item.timezone)
    }

    private fun formatTimeRangeLabel(item: EventProgramItem): String {
        return formatStartTime(item) + " - " + formatEndTime(item)
    }

    private fun formatEndTime(item: EventProgramItem): String {
        return viewModel.formatTime(item.dateEnd, item.timezone)
    }

    /**
     * Example: a device set to Europe/Vienna shows "(Europe/Vienna)".
     */
    private fun formatTimeZoneLabel(): String {
        return "(" + TimeZone.getDefault().id + ")"
    }

    /**
     * A new adapter is set on every bind and then filled, so values left from a previous session
     * never carry over. The custom-field colors use the background from sessionBackgroundColor for
     * the current session.
     */
    private fun bindCustomFields(item: EventProgramItem) {
        with(binding) {
            content.customFieldsList.let { customFieldsRecyclerView ->
                customFieldsRecyclerView.run {
                    layoutManager = LinearLayoutManager(context)
                    adapter = CustomFieldsAdapter(::onLinkItemClick)
                }
                customFieldsRecyclerView.adapter.let { adapter ->
                    (
                        adapter as? CustomFieldsAdapter
                    )?.run {
                        submitValues(item.allCustomFieldValues)
                        applyColors(
                            viewModel.titleColor,
                            viewModel.textColor,
                            viewModel.dividerColor,
                            sessionBackgroundColor(viewModel.session.value),
                        )
                    }
                }
            }
        }
    }

    // Opens the video link; outside the session's time window a hint is shown instead.
    private fun onVideoButtonClick(button: View?): Any? {
        val tag = button?.tag as? String
        // With an attached activity and an access level of 0 the click does nothing. Otherwise the
        // URL comes from the button's tag.
        return if (activity != null && viewModel.videoAccessLevel == 0) {
            null
        } else {
            tag
        }?.let { url ->
            val mode = viewModel.videoType.value
            // Recordings open at any time. A livestream opens only while the current time lies in
            // the session's window, with both ends included.
            if (mode == VideoType.RECORDING) {
                (activity as? MainFragmentActivity)?.openWebPage(url, binding.content.sessionName.text.toString())
            } else {
                viewModel
                    .session
                    .value
                    ?.let { item ->
                        val startTime = item.dateStart * 1000
                        val endTime = item.dateEnd * 1000
                        val currentTime = System.currentTimeMillis()
                        if (startTime <= currentTime && currentTime <= endTime) {
                            (activity as? MainFragmentActivity)?.openWebPage(url, binding.content.sessionName.text.toString())
                        } else {
                            viewModel.translations.value?.videoNotStartedMessage?.let {
                                context?.let { context ->
                                    showAlert(context, it)
                                }
                            }
                        }
                        item
                    }
            }
        }
    }

    /**
     * Hidden first and then shown only for a non-blank polls URL, so a session without polls never
     * keeps an earlier visible state.
     */
    private fun bindPollsButton(item: EventProgramItem) {
        with(binding.content) {
            pollsButton.run {
                visibility = View.GONE
                item.externalPollsUrl?.takeIf { it.isNotBlank() }?.let {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showLivestreamButton() {
        with(binding.content) {
            liveVideoButtonText.text = viewModel.translations.value?.watchLivestreamLabel
            // The tag is the URL that onVideoButtonClick opens. It is read from the session when the
            // video type changes, so if the session has not loaded yet the tag is null and clicks
            // do nothing.
            liveVideoButton.tag = viewModel.session.value?.livestreamVideoUrl
        }
    }

    /**
     * Same pattern as the livestream case. The tag holds the recording URL taken from the current
     * session.
     */
    private fun showRecordingButton() {
        with(binding.content) {
            liveVideoButtonText.text = viewModel.translations.value?.watchRecordingLabel
            liveVideoButton.tag = viewModel.session.value?.recordingVideoUrl
        }
    }

    /**
     * Tints the button with the main color, but a full session disables it and tints it gray.
     * Nothing here turns it back on when places become free again.
     */
    private fun bindLiveButton(item: EventProgramItem) {
        with(binding) {
            content.liveVideoButton.let {
                setBackgroundTint(it, viewModel.mainColor)
                if (item.placesLeft == 0) {
                    content.liveVideoButton.isEnabled = false
                    setBackgroundTint(content.liveVideoButton, Color.GRAY)
                }
            }
        }
    }

    /**
     * Visible only when isWaveSession is true, so a null item hides the badge.
     */
    private fun bindWaveBadge(item: EventProgramItem?) {
        binding.content.waveSessionBadge.visibility = if (item?.isWaveSession == true) View.VISIBLE else View.GONE
    }

    // Keeps the show-more toggle visible once the description turns out to be ellipsized.
    private fun observeDescriptionLayout() {
        val content = binding.content
        content.sessionDescription.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Once the toggle is visible it stays visible, because its current visibility
                    // is part of the test. The description may be short again after expanding and
                    // no longer ellipsized, and the toggle must still be there to collapse it.
                    content.descriptionShowMore.visibility =
                        if (content.sessionDescription.isEllipsized() || content.descriptionShowMore.visibility == View.VISIBLE) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    // Removing the listener after its first call keeps it from running on every
                    // later layout pass.
                    content.sessionDescription.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            },
        )
    }

    /**
     * Sends a true flag under the meeting-list key on the activity's fragment manager. Any
     * listener registered there for that key receives it.
     */
    private fun openMeetingListRequest() {
        activity?.supportFragmentManager?.setFragmentResult(
            openMeetingsNativelyKey,
            bundleOf(
                openMeetingsNativelyBundleKey to true,
            ),
        )
    }

    /**
     * Same mechanism as above, under the program filters key.
     */
    private fun dispatchFilterRequest() {
        activity?.supportFragmentManager?.setFragmentResult(
            openFiltersKey,
            bundleOf(
                openFilterBundleKey to true,
            ),
        )
    }

    companion object
}
