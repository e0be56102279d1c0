/*
 * Runs the main screen as one stack of fragments in main_container. On a fresh start onCreate puts
 * TabsFragment at the bottom, and almost every open method builds a fragment, passes its arguments
 * in a bundle and hands it to showFragment, which hides the top screen and adds the new one as a
 * back-stack entry. Back pops one entry at a time and finishes the activity once only the tabs
 * remain. MainViewModel is the shared state: it delivers tapped push payloads, the real-time chat
 * events and the current event. Many open methods only forward under another name to a fuller
 * form.
 */
package com.zenredor.ui.main

import app.list.ListFragment
import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.core.os.bundleOf
import app.base.BaseActivity
import app.base.BaseFragment
import app.schedule.SessionDetailFragment
import android.graphics.Color
import at.intros.api.models.EventProgramItem
import databinding.DialogMandatorySessionBinding
import dialogs.ConfirmationDialog
import localization.SessionLabels
import app.cards.SwipeFragment
import app.chat2.ChatConversationFragment
import app.chat2.ChatListFragment
import app.container.ContainerSearchFragment
import app.floorplan.FloorPlanFragment
import app.ui.openAppSettings
import at.intros.api.models.NewMessage
import androidx.lifecycle.lifecycleScope
import app.feedback.RatingUseCase
import app.feedback2.FeedbackDialog
import app.meeting.MeetingRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import user.UserRepository
import thing.ThingRepository
import app.meeting2.CreateMeetingFragment
import app.meeting2.PersonalMessageFragment
import app.profile.ContactSharingFragment
import app.profile.ProfileEditFragment
import app.leads.detail.LeadProfileFragment
import app.profile.QrCodeFragment
import at.intros.api.models.ContactSharingInfo
import app.scan.BarcodeScanFragment
import at.intros.api.models.User
import at.intros.api.models.SessionScanItem
import at.intros.api.models.ScheduleItem
import schedule.meeting.filter.ScheduleFilterFragment
import eventprogramfilter.EventProgramFilterFragment
import nativelist.NativeListFilterFragment
import nativelist.NativeListSortFragment
import com.zenredor.ui.main.menu.schedule.eventProgram.EventProgramFragment
import schedulefilter.ScheduleFilterRepositoryImpl
import app.pager.TabBar
import app.tabs.TabsFragment
import app.thing.ThingDetailFragment
import com.zenredor.R
import com.zenredor.external.onesignal.PushPayloadActionData
import com.zenredor.main.MainViewModel
import com.zenredor.ui.login.LoginActivity
import com.zenredor.ui.main.other.webvew.WebViewFragment
import dagger.hilt.android.AndroidEntryPoint
import ui.userlist.UserListFragment

/**
 * The main screen after login: hosts the tabs of the chosen event and opens the screens that
 * they and the other screens ask for, each over the previous one in main_container, so that
 * back returns to it.
 */
@AndroidEntryPoint(BaseActivity::class)
class MainFragmentActivity : Hilt_MainFragmentActivity() {

    /**
     * Registered as a field because a result launcher must be registered before the activity
     * reaches STARTED; the callback is empty, so the user's answer changes nothing here and a
     * refusal is simply accepted.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The system back goes through handleBackPressed, so the top screen gets the first chance
        // to consume it; the callback stays enabled and is removed with this activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBackPressed()
        })
        // Only on a fresh start: after a recreation the fragment manager restores TabsFragment and
        // the back stack itself, so adding here would put a second tabs screen under them.
        // startCdpTracking runs only on this path too.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.main_container, TabsFragment()).commit()
            mainViewModel.startCdpTracking()
        }
        // Observers and the real-time listeners are set up on every creation, including after a
        // rotation, because the new activity instance has none of the old one's.
        observePushNotification()
        listenRealtime()
        // Keeps the event current for the open methods that read it (tickets, push targets).
        mainViewModel.getContainerLiveData().observe(this) { }
    }

    /**
     * The real-time connection (Amplify): a chat message that arrives goes to the open conversation
     * (requestNewChatMessage), which marks its chat read (requestChatMessages), and reloads the chat
     * list (requestChatList); a new connection reloads the list anew.
     */
    private fun listenRealtime() {
        mainViewModel.subscribeToAmplify {
            mainViewModel.listenChatMessages { event ->
                (event as? NewMessage)?.let { requestNewChatMessage(it.fromUser, it.content) }
                // These two run for every chat event, whether or not it is a NewMessage, so the
                // read state and the list are also refreshed for other event kinds.
                requestChatMessages()
                requestChatList(false)
            }
            mainViewModel.listenNewConnections { requestChatList(true) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false when the activity is only recreated, for example on rotation, so
        // the real-time subscription is reset only when the screen really ends.
        if (isFinishing) mainViewModel.resetAmplify()
    }

    /** The screen on top of main_container. */
    fun getCurrentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.main_container)

    /** Shows [fragment] over the current screen; back returns to the current one. */
    fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // The screen below is hidden, not removed, so its view and state survive; popping this
        // entry reverses the hide and shows it again as it was.
        getCurrentFragment()?.let { transaction.hide(it) }
        transaction.add(R.id.main_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** Leaves the screen on top: back to the one below it, or out of the app from the tabs. */
    fun handleBack() {
        // The keyboard goes first, so it does not stay open over the screen that comes back.
        hideKeyboard()
        // Zero entries means only the tabs are left, since they were added without addToBackStack,
        // so back closes the activity instead.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /** The system back: the screen on top may handle it first (e.g. close its search). */
    fun handleBackPressed() {
        // Comparing with true treats a null top screen, a fragment that is not a BaseFragment and
        // a false answer alike: each falls through to handleBack.
        if ((getCurrentFragment() as? BaseFragment)?.handleBackPressed() != true) {
            handleBack()
        }
    }

    /** After logout or account deletion: the login screen, with nothing to go back to. */
    fun navigateToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK takes effect only together with NEW_TASK; the pair drops every activity of
        // the task, so back on the login screen cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /** Asks for the right to post notifications, which exists from Android 13 on. */
    fun requestNotificationPermission() {
        // Below API 33 nothing is launched, since there the permission is not requested at
        // runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /** Shows the page at [url] (a PDF in the PDF view) under [title]. */
    fun openWebPage(url: String?, title: String?) {
        // Uses the same "url" and "title" keys that the login directions give the web view; either
        // value may be null.
        showFragment(WebViewFragment().apply { arguments = bundleOf("url" to url, "title" to title) })
    }

    // Push tap: PushNotificationsHandler stores the tapped push's payload; each time this screen
    // comes to the front it opens the target the payload names, once.

    private val mainViewModel: MainViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        // Runs on every return to the front, so a push tapped while the app was in the background
        // is read as soon as this screen shows; pending barcode scans are synced at the same
        // moment.
        mainViewModel.loadPushNotification()
        mainViewModel.syncBarcodeScans()
    }

    private fun observePushNotification() {
        mainViewModel.getPushPayloadLiveData().observe(this) { payload ->
            payload ?: return@observe
            // Cleared before the target opens, so a later emission of the same live data cannot
            // open this push a second time; the reload then refreshes the stored state.
            mainViewModel.clearPushNotification()
            mainViewModel.loadPushNotification()
            openPushTarget(payload)
        }
    }

    /** The target of a push, by its action (or type), as the notification list opens them. */
    private fun openPushTarget(payload: PushPayloadActionData) = with(payload) {
        // The push's event is selected first unless it already is, so the target opens inside the
        // event it belongs to: with event 7 selected, a push for event 12 selects 12, while a push
        // for 7 or one without an event changes nothing.
        containerId?.takeUnless(mainViewModel::isSelectedContainer)?.let(mainViewModel::selectContainer)
        // action takes precedence and type is only the fallback; an unknown value with a url opens
        // that url as a web page without a title, and with no url nothing opens.
        when (action ?: type) {
            "view_chat" -> openChatScreen(thingId.toInt(), false)
            "view_meeting" -> openMeetingScreen(meetingId.toString(), url, thingId.toString())
            "view_interested_list" -> openInterestedInYou()
            "view_my_profile" -> openProfile()
            "view_profile" -> openUserThing(thingId)
            "view_session" -> openSession(sessionId)
            else -> url?.let { openWebPage(it, null) }
        }
    }

    /** Opens the conversation with the person [thingId] (from a push, a notification or a meeting). */
    fun openChatScreen(thingId: Int?, fromMeeting: Boolean) = openChat(thingId, false, null, null)

    /** The meeting [meetingId] with [thingId] (a push or notification tap): the schedule's meeting list, with all meetings. */
    fun openMeetingScreen(meetingId: String, url: String?, thingId: String) {
        // The filter is emptied first and onMeetingStatusChanged gets null, which keeps that empty
        // filter, closes the screens over the tabs, selects the schedule tab and asks the meeting
        // list to reload.
        scheduleFilter.filter = null
        onMeetingStatusChanged(null)
    }

    // The same screens under the names other callers use; each opens through the fullest form.
    fun openInterestedInYou() = openContactList("interested_in_you")
    fun openChatWithUser(thingId: Long) = openChat(thingId.toInt(), false, null, null)
    fun openProfile() = openMyProfile()
    fun openUserThing(thingId: Long) = openUserProfile(thingId, false)
    fun openSession(sessionId: String?, item: EventProgramItem? = null) = openSessionDetails(sessionId, item)
    fun openMeetingById(meetingId: String) = openMeetingScreen(meetingId, null, "")

    // Chat list tab (app/chat2/ChatListFragment.kt)

    /** Shows the home page of the tabs: the screens over the tabs close and the first tab is selected. */
    fun openHome() {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole back stack and
        // leaves only the tabs; the tab is then selected on the first TabsFragment the manager
        // holds, and if there is none nothing more happens.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.fragments.filterIsInstance<TabsFragment>().firstOrNull()?.selectTab(TabBar.Tab.HOME)
    }

    /** Opens the conversation with person [thingId] under [title] (the person's name when null). */
    fun openChat(thingId: Int?, encrypted: Boolean, title: String?, newMessageCount: Int?) {
        // A null person id opens nothing; otherwise the id widens to Long for the conversation
        // screen.
        thingId ?: return
        showFragment(ChatConversationFragment.newInstance(thingId.toLong(), title))
    }
    fun openUrl(url: String?, title: String?) = openWebPage(url, title)

    // Home feed (userfeed/UserFeedFragment.kt) and swipe cards (app/cards/SwipeFragment.kt)

    /** The swipe cards over the current screen, with a toolbar titled [title] and a back button. */
    fun openSwipe(title: String?) {
        showFragment(SwipeFragment().apply {
            // These keys give the cards a top toolbar with the title as its text; when called from
            // showCardSheet the title is null.
            arguments = bundleOf("SWIPE_FRAGMENT_ARGS_SHOULD_SHOW_TOP_TOOLBAR" to true, "SWIPE_FRAGMENT_ARGS_TOP_TOOLBAR_TEXT" to title)
        })
    }

    /** A person's contact value: an email address or phone number in the app for it, else the web page [url] under [label]. */
    fun openLink(url: String?, label: String?): Any? = when {
        // Checked in this order: a blank value gives null, then the email pattern, then the phone
        // pattern, and anything else opens as a web page. An email value opens with "mailto:" in
        // front, and a phone value such as "+1 555 0100" opens as "tel:+1 555 0100". The result is
        // null for blank input or when no app handles the scheme.
        url.isNullOrBlank() -> null
        Patterns.EMAIL_ADDRESS.matcher(url).matches() -> openExternal("mailto:$url")
        Patterns.PHONE.matcher(url).matches() -> openExternal("tel:$url")
        else -> openWebPage(url, label)
    }

    private fun openExternal(uri: String) = try {
        // startActivity throws ActivityNotFoundException when no app takes the intent; it is
        // caught, so the link does nothing and null comes back instead of a crash.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    } catch (e: ActivityNotFoundException) {
        null
    }

    /** The event programme: the home feed's name for [openEventAgenda]. */
    fun openEventProgram(eventId: Int?, value: String?) = openEventAgenda(eventId?.toLong(), value)

    /**
     * The schedule tab's meeting list with the meetings of [status] (the filter kept as it is for
     * null): the screens over the tabs close and the list reloads.
     */
    fun onMeetingStatusChanged(status: String?) {
        // A "clear the schedule filters" left by an earlier tab change must not undo this status.
        supportFragmentManager.clearFragmentResult("SCHEDULE_FRAGMENT_CLEAR_FILTERS_REQUEST_KEY")
        status?.let { scheduleFilter.filter = it }
        // The same full pop and tab selection as openHome, here to the schedule tab.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.fragments.filterIsInstance<TabsFragment>().firstOrNull()?.selectTab(TabBar.Tab.SCHEDULE)
        // The reload is sent as a fragment result. The fragment manager keeps it until a listener
        // for this key is registered and started, so a meeting list that is not yet showing still
        // receives it.
        supportFragmentManager.setFragmentResult(
            "MEETING_LIST_FRAGMENT_GET_LIST_REQUEST_KEY",
            bundleOf("MEETING_LIST_FRAGMENT_GET_LIST_BUNDLE_KEY" to true),
        )
    }

    /** The schedule filter the meeting list loads with (the one the schedule tab clears). */
    private val scheduleFilter by lazy { ScheduleFilterRepositoryImpl() }

    /** The meeting list's filter over the current screen. */
    fun openScheduleFilter() = showFragment(ScheduleFilterFragment())

    /**
     * A meeting of the schedule with the person [otherPartyId]: there is no meeting screen of its
     * own, so the conversation with that person opens, where the meeting shows.
     */
    fun openMeeting(id: String?, url: String, otherPartyId: String?, item: ScheduleItem, rate: Boolean = false, rating: Int = -1) {
        // With rate the feedback dialog opens instead of the chat. Otherwise the other party's id
        // must parse as an Int: "17" opens the chat with person 17 under the meeting's title,
        // while null or "x" gives openChat null and nothing opens.
        if (rate) showMeetingFeedback(id, otherPartyId, rating) else openChat(otherPartyId?.toIntOrNull(), false, item.title, null)
    }

    /**
     * Filled by Hilt when the activity is created, so they are ready in onCreate and later calls
     * but not in field initialisers.
     */
    @Inject lateinit var meetingRepository: MeetingRepository
    @Inject lateinit var ratingUseCase: RatingUseCase
    @Inject lateinit var userRepository: UserRepository

    /**
     * The feedback dialog of meeting [id] with [otherPartyId], preset to [rating], with the event's
     * feedback options; the rating and options picked go to the backend, then the meeting list reloads.
     */
    private fun showMeetingFeedback(id: String?, otherPartyId: String?, rating: Int) = lifecycleScope.launch {
        // Without a user id or a matching meeting the coroutine just ends and no dialog shows.
        val userId = userRepository.getUserId()?.value() ?: return@launch
        // Meetings are loaded for the other party and matched by the string form of meetingId: id
        // "42" matches meetingId 42, and an id that matches none ends the coroutine.
        val meeting = otherPartyId?.toLongOrNull()?.let { meetingRepository.loadMeetings(it) {} }
            ?.firstOrNull { it.meetingId?.toString() == id } ?: return@launch
        // lateinit lets the feedback-items callback below refer to the dialog that is built in the
        // same statement.
        lateinit var dialog: FeedbackDialog
        dialog = FeedbackDialog(
            this@MainFragmentActivity, getColor(R.color.feedback_highlight_text), Color.WHITE, Color.WHITE,
            Color.BLACK, meeting, rating, userId,
            getString(R.string.meeting_feedback_title), getString(R.string.meeting_feedback_description),
            getString(R.string.meeting_rate_good), getString(R.string.meeting_rate_none), getString(R.string.meeting_rate_bad),
            getString(R.string.meeting_feedback_submit), getString(R.string.meeting_feedback_skip),
            { meetingId, userRating, _, items ->
                lifecycleScope.launch {
                    // The feedback key is "meeting-" followed by the id, for example "meeting-42";
                    // the labels of the picked items go along with the items, and items without a
                    // label are left out of the labels.
                    ratingUseCase.submitMeetingFeedback(meeting, "meeting-$meetingId", userRating, items.mapNotNull { it.label }, items) {}
                    // The same reload request that onMeetingStatusChanged sends, so the list shows
                    // the meeting as rated.
                    supportFragmentManager.setFragmentResult(
                        "MEETING_LIST_FRAGMENT_GET_LIST_REQUEST_KEY",
                        bundleOf("MEETING_LIST_FRAGMENT_GET_LIST_BUNDLE_KEY" to true),
                    )
                }
            },
            { types ->
                lifecycleScope.launch(Dispatchers.Main) {
                    // Launched on the main dispatcher, so setFeedbackItems changes the open dialog
                    // on the UI thread.
                    val items = meetingRepository.loadFeedbackItems(types)
                    dialog.setFeedbackItems(items)
                }
            },
        )
        dialog.show()
    }

    /** The meeting request to [user] over the current screen: the reschedule of meeting [scheduleId] when [openSchedule], else a new request. */
    fun openCreateMeeting(user: User?, openSchedule: Boolean, scheduleId: Int?) {
        showFragment(CreateMeetingFragment().apply {
            // A missing scheduleId is sent as 0, so a new request carries meeting id 0.
            arguments = bundleOf("reschedule" to openSchedule, "user" to user, "ARGS_MEETING_ID" to (scheduleId ?: 0))
        })
    }

    /** The personal message of a meeting request, starting from [message]; its text goes back as PERSONAL_MESSAGE_REQUEST_KEY. */
    fun openPersonalMessage(message: String) {
        showFragment(PersonalMessageFragment().apply {
            arguments = bundleOf(PersonalMessageFragment.LOAD_PERSONAL_MESSAGE_KEY to message)
        })
    }

    /** The chat list over the current screen. */
    fun openChatList() = showFragment(ChatListFragment())

    /**
     * Each of these opens the people list of one type through openContactList.
     */
    fun openSkipped() = openContactList("skipped")
    fun openInterested() = openContactList("interested")
    fun openScanned() = openContactList("scanned")
    fun openScannedYou() = openContactList("scanned_you")

    /** Opens the native list [listId] ([username] its key) under [listName]. */
    fun openListScreen(username: String?, listName: String?, listId: Long?) = showFragment(ListFragment().apply {
        // The username is sent under "url", and a missing list id as 0.
        arguments = bundleOf("name" to listName, "url" to username, "id" to (listId ?: 0L))
    })

    /** The home feed's floor plan block: the floor plan [floorMapId], with the location opt-in. */
    fun openLocationOptIn(floorMapId: String?, activeEventId: String?) = openFloorplan(floorMapId, null)

    fun openBarcodeScanner() = openBadgeScan()

    /** The user's own QR code, drawn from the scan id [code]. */
    fun openQrCode(code: String?) = showFragment(QrCodeFragment().apply { arguments = bundleOf("ARGS_SCAN_ID" to code) })

    fun openSessionDetail(sessionId: String) = openSessionDetails(sessionId)

    @Inject lateinit var thingRepository: ThingRepository

    /**
     * The meeting [meetingId] with person [userId] (a home feed item, a chat's meeting card): its
     * reschedule, for the person as the backend has them (the screen shows their name and picture).
     */
    fun openMeetingRoute(meetingId: String, message: String, userId: Long) = lifecycleScope.launch {
        // The person is loaded first so the reschedule screen can show them; when the load gives
        // null, a User with only the id is used. The meeting id must parse as an Int, or it passes
        // as null and is sent as 0: "42" stays 42 and "abc" becomes 0.
        openCreateMeeting(thingRepository.loadUser(userId) { _, _ -> } ?: User(id = userId), true, meetingId.toIntOrNull())
    }

    /** Opens a person's profile (the person screen, app/thing/ThingDetailFragment.kt), from a swipe card when [isFromSwipe]. */
    fun openUserProfile(thingId: Long, isFromSwipe: Boolean) = showFragment(ThingDetailFragment.newInstance(thingId))
    fun openThingProfile(entityId: Long) = openUserProfile(entityId, false)

    /** A new meeting request to [user]. */
    fun openMeetingRequest(user: User) = openCreateMeeting(user, false, null)

    // The "more" tab (MoreFragment) and the screens it opens

    /** Whether [fragment] is the page on show: the screen on top, or the page shown by the tabs on top. */
    fun isCurrentTab(fragment: Fragment): Boolean = fragment.isMenuVisible && fragment.view != null &&
        (fragment == getCurrentFragment() || fragment.parentFragment == getCurrentFragment())

    /** The badge scanner: a scanned badge's holder becomes a lead. */
    fun openBadgeScan() = showFragment(BarcodeScanFragment().apply { arguments = bundleOf("ARGS_IS_BADGE_SCAN" to true) })

    /** The scanner for attendance at [session]: each badge ticks (registered) or crosses. */
    fun openSessionScan(session: SessionScanItem) = showFragment(BarcodeScanFragment().apply {
        // false selects session scanning. The session id is sent as a Long, 0 when missing or not
        // numeric; for example "305" becomes 305.
        arguments = bundleOf(
            "ARGS_IS_BADGE_SCAN" to false,
            "ARGS_BARCODE_TITLE" to session.name,
            "ARGS_SESSION_SCAN_ID" to (session.id?.toLongOrNull() ?: 0L),
        )
    })

    /** The person [thingId]; [isLead] (a scanned badge's holder): the lead's notes. */
    fun openThing(thingId: Long, isLead: Boolean) = if (isLead) openLead(thingId) else openUserProfile(thingId, false)

    /** The notes on lead [thingId]; shown like the pager shows its page: menu visible once added. */
    fun openLead(thingId: Long) = LeadProfileFragment.newInstance(thingId).let { page ->
        showFragment(page)
        // The add is run at once, so the page is already added when its menu is made visible;
        // isCurrentTab later reads that visibility through isMenuVisible.
        supportFragmentManager.executePendingTransactions()
        page.setMenuVisibility(true)
    }

    /** The user's own profile, to edit. */
    fun openMyProfile() = showFragment(ProfileEditFragment())

    /** The event profile of [tag] (the profile screen's event profile button): the people tagged so. */
    fun openEventProfile(tag: String?) = tag?.let(::openTag)

    /** Contact sharing, starting from [info]; it tells the screen below when it saved. */
    fun openShareSettings(info: ContactSharingInfo?) =
        showFragment(ContactSharingFragment().apply { arguments = bundleOf("ARGS_CONTACT_SHARING_INFO" to info) })

    /** The settings: the system's page of this app (its notification, location and Bluetooth rights). */
    fun openSettings() = openAppSettings()

    /** The event's agendas: the event programme (all its agendas). */
    fun openAgenda() = openEventAgenda(null, null)

    /** Opens the event programme of the agenda [itemId] under [title] (the whole programme without one). */
    fun openEventAgenda(itemId: Long?, title: String?) = showFragment(EventProgramFragment().apply {
        // Without an agenda the id is sent as -1 and the title as empty text; a given Long id is
        // narrowed to Int.
        arguments = bundleOf("ARGS_PREFILTERED_AGENDA_EXTENSION_ID" to (itemId?.toInt() ?: -1), "ARGS_PREFILTERED_AGENDA_TITLE" to (title ?: ""))
    })

    /** The programme's filter screen, with the options of the agenda [filterId] (-1 the whole programme). */
    fun openEventFilter(filterId: Int?) = showFragment(EventProgramFilterFragment().apply { arguments = bundleOf("ARGS_FILTER_ID" to (filterId ?: -1)) })

    /** Opens the people list [screenName] ("scanned", "scanned_you", "interested", "interested_in_you", "skipped": ui/userlist/UserListFragment.kt). */
    fun openContactList(screenName: String) =
        showFragment(UserListFragment().apply { arguments = bundleOf("BUNDLE_INTERESTED_TYPE" to screenName) })

    /** Opens the people tagged [tag] at the event: the people list under the tag's name. */
    fun openTag(tag: String) = openContactList(tag)

    /** The event's tickets page in the web page screen. */
    fun openTickets() {
        // Before any event is known, both the url and the button text are null and the web view
        // gets nulls.
        val event = mainViewModel.getContainerLiveData().value
        openWebPage(event?.buyTicketUrl, event?.buyTicketButtonText)
    }

    /** Opens the session [sessionId] ([item] shows at once when given, until the backend's answers). */
    fun openSessionDetails(sessionId: String?, item: EventProgramItem? = null) = showFragment(
        SessionDetailFragment().apply { arguments = bundleOf("ARGS_SESSION_ID" to sessionId, "ARGS_SESSION" to item) },
    )

    /** Hybrid events: asks whether the visitor attends the session in person after a schedule change. */
    fun showAttendanceDialog(isMandatory: Boolean, isAttending: Boolean, onConfirm: () -> Unit, onCancel: () -> Unit, onDismiss: () -> Unit) {
        // Missing labels become empty strings. The confirm and cancel buttons run their callback
        // and then close the dialog; onDismiss is handed over unchanged.
        val labels = SessionLabels()
        ConfirmationDialog(this, DialogMandatorySessionBinding.inflate(layoutInflater)).apply {
            setup(
                labels.attendanceTitle ?: "", labels.attendanceMessage ?: "", labels.okLabel ?: "", labels.cancelLabel ?: "",
                getColor(R.color.brand_primary), getColor(R.color.brand_primary), Color.WHITE, Color.BLACK,
                { onConfirm(); dismiss() }, { onCancel(); dismiss() }, onDismiss,
            )
        }.show()
    }

    /** The people attending the session [sessionId]: the native list screen (app/list/ListFragment.kt) of the session. */
    fun openAttendeeList(sessionId: String?) = showFragment(ListFragment().apply {
        // The "attendee_list" layout key selects the list type, the same key that
        // openNativeExtension fills from its own argument.
        arguments = bundleOf("layout" to "attendee_list", "ARGS_SESSION_ID" to sessionId)
    })

    /** A session's location given as a web address (e.g. a room on an online floor plan), under [title]. */
    fun openLocation(url: String?, title: String?) = openWebPage(url, title)

    fun navigateBack() = handleBack()

    /** Opens the native list extension [key] (its list type; list [itemId], [url]) under [title]. */
    fun openNativeExtension(title: String?, url: String?, itemId: Long?, key: String?) = showFragment(ListFragment().apply {
        // key is sent as the list's layout, and a missing item id as 0.
        arguments = bundleOf("name" to title, "url" to url, "layout" to key, "id" to (itemId ?: 0L))
    })

    /** The sort sheet of a list screen of the type [listType]. */
    fun showSortSheet(listType: String?) = showFragment(NativeListSortFragment().apply { arguments = bundleOf("ARGS_LIST_TYPE" to listType) })

    /** The filter screen of the list [listId] (of the attendees of the session [sessionId] when given). */
    fun showFilterScreen(listId: Long, listKey: String?, sessionId: String?) =
        showFragment(NativeListFilterFragment().apply { arguments = bundleOf("ARGS_LIST_ID" to listId, "ARGS_SESSION_ID" to sessionId) })

    /** The floor plan at [url] under [title] (no title: the screen's own). */
    fun openFloorplan(url: String?, title: String?) {
        // A null title is sent as the fixed text "Floor plan".
        showFragment(FloorPlanFragment().apply { arguments = bundleOf("url" to url, "title" to (title ?: "Floor plan")) })
    }

    // --- schedule tab (app/tabswitcher/ScheduleFragment) ---

    /** The schedule's promo bar leads to the swipe cards. */
    fun showCardSheet() = openSwipe(null)

    // The tabs screen (TabsFragment)

    /**
     * The tabs screen's profile icon: opens the event switch (back-stack entry "SwitchEvent",
     * which the switch pops when closing).
     */
    fun openDrawer() {
        val transaction = supportFragmentManager.beginTransaction()
        getCurrentFragment()?.let { transaction.hide(it) }
        // The same hide-and-add as showFragment; only the entry's name differs, so a pop by that
        // name returns exactly here.
        transaction.add(R.id.main_container, ContainerSearchFragment()).addToBackStack("SwitchEvent").commit()
    }

    /** Another event was picked: the main screen starts again on it (its tabs, theme and rights). */
    fun onEventSwitched() {
        // Starts a fresh instance in a cleared task, dropping every screen of the old event, then
        // finishes this one; the new instance's onCreate adds new tabs.
        startActivity(Intent(this, MainFragmentActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }
}
