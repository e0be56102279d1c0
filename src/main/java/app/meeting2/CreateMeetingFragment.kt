/*
 * Runs the screen for requesting, or rescheduling, a meeting with another user. The user, the
 * reschedule flag and the meeting id come from the fragment arguments, while the view model
 * supplies labels, theme, available dates, the current selections and the pending-request limit as
 * LiveData. The selections form a chain: the chosen date's timeslots fill the time picker, the
 * chosen timeslot's locations fill the location picker, and the location row stays disabled until
 * both a date and a timeslot exist. The send button checks all three selections before asking the
 * view model to create or reschedule. A refresh signal from the view model then notifies other
 * fragments through fragment results and reloads the dates and the limit.
 */
package app.meeting2

import app.binding.CreateMeetingBinding
import app.binding.LimitDialogBinding
import app.connectivity.AvatarSize
import app.connectivity.ImageLoader
import app.container.ContainerTheme
import app.labels.MeetingRequestLabels
import app.ui.parseColorOrDefault
import app.ui.setBackgroundTint
import app.ui.setBorderColor
import app.ui.setRippleColor
import app.ui.setScrollColor
import app.ui.setTextColors
import app.ui.setTint
import app.ui.showToast
import app.ui.typeface
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import at.intros.api.models.Location
import at.intros.api.models.Timeslot
import at.intros.api.models.User
import at.intros.api.models.meeting.MeetingDate
import at.intros.api.models.MeetingLimitInfo
import com.zenredor.App
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import app.base.BaseFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class CreateMeetingFragment : Hilt_CreateMeetingFragment() {

    companion object

    /**
     * Scoped to this fragment, so the selections survive configuration changes but are not shared
     * with other screens.
     */
    private val viewModel: CreateMeetingViewModel by viewModels()

    /**
     * Assigned in onCreateView; every bind and click helper reads it, so none of them may run
     * before the view exists.
     */
    private lateinit var binding: CreateMeetingBinding

    private var reschedule = false
    private var user: User? = null
    private var meetingId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read once here, before any view work, so the fields are ready when
        // onViewCreated binds the user section and starts observing dates.
        this.reschedule = arguments?.getBoolean("reschedule") ?: false
        this.user = arguments?.getParcelable("user")
        // Bundle.getInt returns 0 for a missing key, so meetingId is null only when the fragment
        // has no arguments at all.
        this.meetingId = arguments?.getInt("ARGS_MEETING_ID")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        this.binding = CreateMeetingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The message listener is registered first and the texts and fonts are bound before the
        // observers start. observeDates runs last and returns early when there is no user.
        registerMessageListener()
        bindUi()
        observeViewModel()
        bindClickListeners()
        observeDates()
    }

    private fun registerMessageListener() {
        // Tied to viewLifecycleOwner, so a result is delivered only while the view is started and
        // the listener is removed with the view. The key must match the one the personal message
        // editor sets.
        parentFragmentManager.setFragmentResultListener(
            "PERSONAL_MESSAGE_REQUEST_KEY",
            viewLifecycleOwner,
        ) { _, bundle -> onMessageReceived(bundle) }
    }

    /**
     * Puts the message from the personal message editor fragment into the edit field.
     */
    private fun onMessageReceived(bundle: Bundle) {
        val text = bundle.getString("PERSONAL_MESSAGE_BUNDLE_KEY")
        // A missing message clears the field instead of leaving the previous text.
        binding.meetingDetailMessageEt.setText(text ?: "")
    }

    private fun bindUi() {
        applyFonts()
        bindUserSection()
    }

    /**
     * Applies fonts to all texts.
     */
    private fun applyFonts() = with(binding) {
        typeface(
            App.instance().latoBold,
            binding.meetingDetailTitleTv,
            binding.meetingDetailDateTitleTv,
            binding.meetingDetailDatePlaceholderTv,
            binding.meetingDetailTimeTitleTv,
            binding.meetingDetailSendButton,
            binding.meetingDetailLocationTitleTv,
            binding.meetingDetailEmptyView,
        )
        typeface(
            App.instance().latoRegular,
            binding.meetingDetailAccountNameTv,
            binding.meetingDetailAccountTypeTv,
            binding.meetingDetailDateTv,
            binding.meetingDetailTimePlaceholderTv,
            binding.meetingDetailLocationTv,
            binding.meetingDetailMessageEt,
            binding.meetingDetailDateLocalTv,
            binding.meetingDetailTimeLocalTv,
            binding.meetingDetailMessageTv,
        )
        // Inside with, this is the binding, so the function returns the binding it styled.
        this
    }

    /**
     * Fills the view with the account details.
     */
    private fun bindUserSection() {
        binding.meetingDetailAccountNameTv.text = user?.name
        binding.meetingDetailAccountTypeTv.text = user?.headline
    }

    /**
     * Sets the texts of the screen from [badge].
     */
    private fun bindState(badge: MeetingRequestLabels) = with(binding) {
        binding.meetingDetailTitleTv.text =
            if (reschedule) badge.rescheduleTitle else badge.createTitle
        binding.meetingDetailDateTitleTv.text = badge.dateHeader
        binding.meetingDetailDateTv.text = badge.dateValue
        binding.meetingDetailDatePlaceholderTv.text = badge.dateHint
        binding.meetingDetailTimePlaceholderTv.text = badge.timeValue
        binding.meetingDetailTimeTitleTv.text = badge.timeHeader
        binding.meetingDetailLocationTv.text = badge.locationValue
        binding.meetingDetailLocationTitleTv.text = badge.locationHint
        binding.meetingDetailMessageEt.hint = badge.messageHint
        binding.meetingDetailEmptyView.text = badge.emptyTitle
        // The <NAME> placeholder is filled from the user; with no user, user?.name.toString()
        // yields the text "null".
        binding.meetingDetailMessageTv.text =
            badge.userNameTemplate.replace("<NAME>", user?.name.toString())
        binding.meetingDetailSendButton.text =
            if (reschedule) badge.rescheduleTitle else badge.createTitle
    }

    private fun setProgressVisible(visible: Boolean) {
        binding.meetingDetailProgressBar.isVisible = visible
    }

    /**
     * Enables the location row only once a date and a time are selected, and dims it otherwise.
     */
    private fun updateLocationRow(): LinearLayout = with(binding.meetingDetailLocationRoot) {
        // The row is valid only when both earlier steps are chosen; for example, a date without a
        // timeslot gives alpha 0.3 and a disabled row.
        val valid = viewModel.dateState.value != null && viewModel.timeslotState.value != null
        isEnabled = valid
        alpha = if (valid) 1.0f else 0.3f
        this
    }

    /**
     * Inflates the pending limit dialog and fills its texts, using [limitInfo] for the message.
     */
    private fun inflateLimitDialog(limitInfo: MeetingLimitInfo?): LimitDialogBinding {
        return LimitDialogBinding.inflate(LayoutInflater.from(context)).run {
            typeface(App.instance().latoBold, dialogTitleTv, closeButton)
            typeface(App.instance().latoRegular, dialogMessageTv)
            // A missing badge leaves the dialog texts empty rather than failing.
            closeButton.setText(viewModel.meetingBadge.value?.closeText ?: "")
            dialogTitleTv.setText(viewModel.meetingBadge.value?.limitTitle ?: "")
            dialogMessageTv.setText(formatLimitMessage(limitInfo))
            this
        }
    }

    /**
     * Fills the limit message template with the numbers from [limitInfo] and the event name.
     */
    private fun formatLimitMessage(limitInfo: MeetingLimitInfo?): CharSequence {
        // Placeholders are replaced in turn. For example, "<requests_left> of <meeting_limit> at
        // <event_name>" with 2 left, a limit of 5 and the event name "Expo" becomes "2 of 5 at
        // Expo". A null limitInfo turns both numbers into the text "null", and a missing badge
        // gives an empty message.
        return viewModel.meetingBadge.value
            ?.limitMessageTemplate
            ?.replace("<requests_left>", "${limitInfo?.pendingMeetingsLeft}")
            ?.replace("<meeting_limit>", "${limitInfo?.getPendingMeetingsLimit()}")
            ?.replace("<event_name>", viewModel.containerState.value?.eventName ?: "")
            ?: ""
    }

    private fun observeDates() {
        // Without a user id nothing is observed, so the content keeps its initial visibility.
        val userId = user?.id ?: return
        viewModel.observeAvailableDates(userId.toLong(), meetingId).observe(
            viewLifecycleOwner,
        ) { updateListVisibility(it) }
    }

    private fun updateListVisibility(list: List<MeetingDate>) {
        // An empty date list swaps the form and send button for the empty view and the name
        // message; any non-empty list shows the form again.
        binding.meetingDetailContent.isVisible = !list.isEmpty()
        binding.meetingDetailSendButton.isVisible = !list.isEmpty()
        binding.meetingDetailEmptyView.isVisible = list.isEmpty()
        binding.meetingDetailMessageTv.isVisible = list.isEmpty()
    }

    private fun observeLimitInfo() {
        // Each call adds a new observer, and every emission it receives opens the limit dialog.
        viewModel.observeLimitInfo().observe(viewLifecycleOwner) {
            showLimitDialog(it)
        }
    }

    private fun createOptionsDialog(
        type: String,
        title: String,
        @ColorInt bgColor: Int,
        @ColorInt fgColor: Int,
        items: List<*>,
    ): MeetingOptionDialog? {
        // Returns null without showing anything when the fragment is detached. Otherwise the
        // dialog is shown at once. The type string decides which view model check marks an item as
        // selected, and the select callbacks forward the picked item and its index to the view
        // model.
        return this.context?.let {
            MeetingOptionDialog(
                context = it,
                type = type,
                title = title,
                bgColor = bgColor,
                fgColor = fgColor,
                isSelected = { i -> isOptionSelected(type, i) },
                selectLocation = { location, i -> viewModel.selectLocation(location, i) },
                selectDate = { date, i -> viewModel.selectDate(date, i) },
                selectTime = { time, i -> viewModel.selectTimeslot(time, i) },
                formatTime = { time -> viewModel.formatTimeslot(time) },
                formatDate = { date -> viewModel.formatDate(date) },
                delayClose = { lifecycleScope.launch { delay(100) } },
                items = items,
            ).apply { show() }
        }
    }

    /**
     * Does nothing unless the host is a MainFragmentActivity. The current field text is passed on,
     * and the edited text comes back through the listener set up in registerMessageListener.
     */
    private fun openMessageEditor() = (activity as? MainFragmentActivity)?.let { activity ->
        activity.openPersonalMessage(binding.meetingDetailMessageEt.text.toString())
    }

    private fun showDateOptions(): MeetingOptionDialog? {
        val title = viewModel.meetingBadge.value?.dateOptionsTitle ?: ""
        val theme = viewModel.containerState.value?.theme
        val bgColor = parseColorOrDefault(theme?.surfaceColor)
        val fgColor = parseColorOrDefault(theme?.textColor)
        return createOptionsDialog(
            "CREATE_MEETING_OPTIONS_TYPE_DATE",
            title,
            bgColor,
            fgColor,
            items = viewModel.dateList,
        )
    }

    private fun showTimeOptions(): MeetingOptionDialog? {
        val title = viewModel.meetingBadge.value?.timeOptionsTitle ?: ""
        val theme = viewModel.containerState.value?.theme
        val bgColor = parseColorOrDefault(theme?.surfaceColor)
        val fgColor = parseColorOrDefault(theme?.textColor)
        // Times come from the currently selected date, so with no date the picker opens with an
        // empty list.
        val timeSlots = viewModel.dateState.value?.timeslots ?: emptyList()
        return createOptionsDialog(
            "CREATE_MEETING_OPTIONS_TYPE_TIME",
            title,
            bgColor,
            fgColor,
            items = timeSlots,
        )
    }

    private fun showLocationOptions(): MeetingOptionDialog? {
        val title = viewModel.meetingBadge.value?.locationOptionsTitle ?: ""
        val theme = viewModel.containerState.value?.theme
        val bgColor = parseColorOrDefault(theme?.surfaceColor)
        val fgColor = parseColorOrDefault(theme?.textColor)
        // Locations come from the selected timeslot; with no timeslot the list is empty, and the
        // row is disabled in that case anyway.
        val locations = viewModel.timeslotState.value?.locations ?: emptyList()
        return createOptionsDialog(
            "CREATE_MEETING_OPTIONS_TYPE_LOCATION",
            title,
            bgColor,
            fgColor,
            items = locations,
        )
    }

    private fun onConfirmClicked() {
        // Checks run in chain order: date, then timeslot, then location. The first one missing
        // shows the same error toast and stops, so no request is sent with a partial selection.
        if (viewModel.dateState.value?.date == null) {
            activity?.showToast(viewModel.meetingBadge.value?.errorMessage ?: "")
            return
        }
        if (viewModel.timeslotState.value?.timeStart == null) {
            activity?.showToast(viewModel.meetingBadge.value?.errorMessage ?: "")
            return
        }
        if (viewModel.locationState.value?.locationName == null) {
            activity?.showToast(viewModel.meetingBadge.value?.errorMessage ?: "")
            return
        }
        // The reschedule flag from the arguments picks the call; only rescheduling passes
        // meetingId. Both calls send the raw text of the message field.
        if (reschedule) {
            viewModel.rescheduleMeeting(
                meetingId,
                user?.id,
                binding.meetingDetailMessageEt.text.toString(),
            )
        } else {
            viewModel.createMeeting(
                user?.id,
                binding.meetingDetailMessageEt.text.toString(),
            )
        }
    }

    /**
     * Update all binding values [location] and return the updated [binding].
     */
    private fun bindLocation(location: Location?): CreateMeetingBinding {
        binding.meetingDetailLocationTv.text =
            location?.locationName ?: viewModel.meetingBadge.value?.locationValue
        return binding
    }

    /**
     * Update all binding values [timeSlot] and return the updated [binding].
     */
    private fun bindDate(timeSlot: MeetingDate?): CreateMeetingBinding {
        viewModel.resetSelection(null)
        if (viewModel.isConfirmed) {
            // The time zone label is shown only for a confirmed meeting. The date text falls back
            // to the badge placeholder when no date is selected.
            binding.meetingDetailDateLocalTv.text = viewModel.timeZone
        }
        binding.meetingDetailDateTv.text =
            timeSlot?.let { viewModel.formatDate(it) } ?: viewModel.meetingBadge.value?.dateValue
        // Re-evaluated on every date change, so clearing the date disables the location row again.
        updateLocationRow()
        return binding
    }

    /**
     * Update all binding values [date] and return the updated [binding].
     */
    private fun bindTimeslot(date: Timeslot?): CreateMeetingBinding {
        // Choosing a timeslot preselects its first location at index 0, or passes null when the
        // timeslot has no locations.
        viewModel.selectLocation(date?.locations?.firstOrNull(), 0)
        binding.meetingDetailTimePlaceholderTv.text =
            if (date == null) {
                viewModel.meetingBadge.value?.timeValue
            } else {
                viewModel.formatTimeslot(date)
            }
        // The local time zone text is shown only when the meeting is confirmed and a timeslot
        // exists; every other case hides it.
        if (viewModel.isConfirmed && date != null) {
            /**
             * If meeting is already confirmed,
             * need to show local time zone
             */
            binding.meetingDetailTimeLocalTv.isVisible = true
            binding.meetingDetailTimeLocalTv.text = "(${viewModel.timeZone})"
        } else {
            binding.meetingDetailTimeLocalTv.isVisible = false
        }
        updateLocationRow()
        return binding
    }

    /**
     * The strings must match those passed by the show*Options methods; an unknown type marks
     * nothing as selected.
     */
    private fun isOptionSelected(type: String, index: Int): Boolean {
        return when (type) {
            "CREATE_MEETING_OPTIONS_TYPE_DATE" -> viewModel.isDateSelected(index)
            "CREATE_MEETING_OPTIONS_TYPE_TIME" -> viewModel.isTimeslotSelected(index)
            "CREATE_MEETING_OPTIONS_TYPE_LOCATION" -> viewModel.isLocationSelected(index)
            else -> false
        }
    }

    /**
     * Shows the pending limit item with the number of requests left, if there are any.
     */
    private fun bindPendingLimit(limitInfo: MeetingLimitInfo?): CreateMeetingBinding =
        with(binding.pendingMeetingsLimitTv) {
            // No info or no requests left hides the counter.
            if (limitInfo == null || limitInfo.pendingMeetingsLeft <= 0) return binding.also { isVisible = false }
            isVisible = true
            // For example, 3 requests left shows the counter with the text "3", while 0 or a
            // negative count hides it. The early return above exits the whole function because
            // with is inline.
            text = "${limitInfo.pendingMeetingsLeft}"
            return binding
        }

    private fun refreshAll() {
        // Order of steps: this meeting's screen gets the user id, the activity-level meeting list
        // is asked to reload, the details screen is told its data changed, and finally this screen
        // reloads its own dates and limit.
        notifyMeetingChanged()
        requestMeetingList()
        notifyThingDetailsChanged()
        refreshContent()
    }

    private fun notifyMeetingChanged() {
        parentFragmentManager.setFragmentResult(
            "MEETING_CHANGED_REQUEST_KEY",
            bundleOf("MEETING_CHANGED_BUNDLE_KEY" to user?.id),
        )
    }

    private fun requestMeetingList() {
        // Goes through the activity's fragment manager, not the parent's, so the list fragment is
        // reached wherever it sits in the activity.
        activity?.supportFragmentManager?.setFragmentResult(
            "MEETING_LIST_FRAGMENT_GET_LIST_REQUEST_KEY",
            bundleOf("MEETING_LIST_FRAGMENT_GET_LIST_BUNDLE_KEY" to true),
        )
    }

    private fun notifyThingDetailsChanged() {
        parentFragmentManager.setFragmentResult(
            "THING_DETAILS_FRAGMENT_KEY_DATA_CHANGED",
            bundleOf("THING_DETAILS_FRAGMENT_BUNDLE_KEY" to true),
        )
    }

    /**
     * Applies the colors of [theme] to all views and returns the updated [binding].
     */
    private fun bindStyle(theme: ContainerTheme?): CreateMeetingBinding = with(binding) {
        // Every color passes through parseColorOrDefault, so a missing theme or color still styles
        // each view with that helper's default.
        meetingDetailContainer.setBackgroundColor(parseColorOrDefault(theme?.backgroundColor))
        setTextColors(
            parseColorOrDefault(theme?.accentColor),
            meetingDetailTitleTv, pendingMeetingsLimitTv,
        )
        setBackgroundTint(
            parseColorOrDefault(theme?.accentColor),
            meetingDetailBack,
        )
        setTint(
            parseColorOrDefault(theme?.accentColor),
            pendingMeetingsLimitTv,
        )
        setBorderColor(
            parseColorOrDefault(theme?.surfaceColor),
            scrollView, arrowArrayImageView,
        )
        setTint(
            parseColorOrDefault(theme?.textColor),
            meetingDetailProgressBar,
        )
        setTextColors(
            parseColorOrDefault(theme?.textColor),
            meetingDetailAccountNameTv, meetingDetailAccountTypeTv, meetingDetailLocationTitleTv,
            meetingDetailMessageEt, meetingDetailDateTitleTv, meetingDetailDateTv, meetingDetailDateTv,
            meetingDetailDateTv, meetingDetailDateLocalTv, meetingDetailDatePlaceholderTv,
            meetingDetailTimePlaceholderTv, meetingDetailTimeLocalTv, meetingDetailTimeTitleTv,
            meetingDetailLocationTv, meetingDetailEmptyView, meetingDetailMessageTv,
        )
        meetingDetailMessageEt.setHintTextColor(parseColorOrDefault(theme?.textColor))
        setBorderColor(
            parseColorOrDefault(theme?.textColor), meetingDetailTimeArrow,
            meetingDetailDateArrow, meetingDetailLocationArrow, meetingDetailMessageArrow,
            meetingDetailAvatarArrowIv,
        )
        setTint(
            parseColorOrDefault(theme?.strokeColor),
            meetingDetailSendButton,
        )
        setRippleColor(
            parseColorOrDefault(theme?.highlightColor),
            meetingDetailSendButton,
        )
        scrollView.setScrollColor(parseColorOrDefault(theme?.strokeColor))
        // The avatar uses the user's picture URL, and its background and border colors come from
        // the same theme.
        ImageLoader.loadAvatar(
            binding.userPicture,
            user?.pictureUrl,
            AvatarSize.LargeIcon,
            bgColor = parseColorOrDefault(theme?.avatarBackgroundColor),
            bgBorderColor = parseColorOrDefault(theme?.avatarBorderColor),
        )
        return binding
    }

    private fun bindClickListeners(): CreateMeetingBinding = with(binding) {
        this.meetingDetailMessageRoot.setOnClickListener { openMessageEditor() }
        meetingDetailBack.setOnClickListener {
            activity?.supportFragmentManager
                ?.popBackStack()
        }
        meetingDetailSendButton.setOnClickListener { onConfirmClicked() }
        meetingDetailTimeRoot.setOnClickListener { showTimeOptions() }
        meetingDetailLocationRoot.setOnClickListener { showLocationOptions() }
        meetingDetailDateRoot.setOnClickListener { showDateOptions() }
        // Tapping the counter starts observing the limit info, and the limit dialog opens from
        // that observer.
        pendingMeetingsLimitTv.setOnClickListener { observeLimitInfo() }
        return binding
    }

    private fun observeViewModel() {
        // Each observer redraws one part of the screen. The date, timeslot and location observers
        // also keep the location row and its fallbacks in sync.
        viewModel.containerState.observe(viewLifecycleOwner) { bindStyle(it?.theme) }
        viewModel.appointmentFlow.observe(viewLifecycleOwner) { }
        // The labels must be non-null here; bindState dereferences them directly.
        viewModel.meetingBadge.observe(viewLifecycleOwner) { bindState(it!!) }
        viewModel.loading.observe(viewLifecycleOwner) { setProgressVisible(it) }
        viewModel.dateState.observe(viewLifecycleOwner) { bindDate(it) }
        viewModel.timeslotState.observe(viewLifecycleOwner) { bindTimeslot(it) }
        viewModel.locationState.observe(viewLifecycleOwner) { bindLocation(it) }
        viewModel.refresh.observe(viewLifecycleOwner) { refreshAll() }
        viewModel.meetingDetail.observe(viewLifecycleOwner) { activity?.showToast(it!!) }
        // Keeps the pending counter current for as long as the view lives.
        viewModel.observeLimitInfo().observe(viewLifecycleOwner) { bindPendingLimit(it) }
    }

    private fun showLimitDialog(limitInfo: MeetingLimitInfo?) {
        context?.let {
            // The local binding belongs to the dialog and shadows the fragment's binding inside
            // this block; its close button dismisses the dialog.
            AlertDialog.Builder(it).create().run {
                val binding = inflateLimitDialog(limitInfo)
                binding.closeButton.setOnClickListener { dismiss() }
                setView(binding.root)
                show()
            }
        }
    }

    /** After a request or reschedule: the dates again, without the time just taken, and the requests left. */
    override fun refreshContent() {
        // Calls observeDates again so the date list is reloaded, and adds another limit observer
        // for the counter.
        observeDates()
        viewModel.observeLimitInfo().observe(viewLifecycleOwner) { bindPendingLimit(it) }
    }
}
