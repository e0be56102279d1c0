package com.zenredor.ui.main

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
import app.cards.SwipeFragment
import app.chat2.ChatListFragment
import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import app.feedback.RatingUseCase
import app.feedback2.FeedbackDialog
import app.meeting.MeetingRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import user.UserRepository
import app.meeting2.CreateMeetingFragment
import app.meeting2.PersonalMessageFragment
import at.intros.api.models.User
import at.intros.api.models.SessionScanItem
import at.intros.api.models.EventProgramItem
import at.intros.api.models.ScheduleItem
import schedule.meeting.filter.ScheduleFilterFragment
import schedulefilter.ScheduleFilterRepositoryImpl
import app.pager.TabBar
import app.tabs.TabsFragment
import com.zenredor.R
import com.zenredor.external.onesignal.PushPayloadActionData
import com.zenredor.main.MainViewModel
import com.zenredor.ui.login.LoginActivity
import com.zenredor.ui.main.other.webvew.WebViewFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The main screen after login: hosts the tabs of the chosen event and opens the screens that
 * they and the other screens ask for, each over the previous one in main_container, so that
 * back returns to it.
 */
@AndroidEntryPoint(BaseActivity::class)
class MainFragmentActivity : Hilt_MainFragmentActivity() {

    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBackPressed()
        })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.main_container, TabsFragment()).commit()
        }
        observePushNotification()
    }

    /** The screen on top of main_container. */
    fun getCurrentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.main_container)

    /** Shows [fragment] over the current screen; back returns to the current one. */
    fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        getCurrentFragment()?.let { transaction.hide(it) }
        transaction.add(R.id.main_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** Leaves the screen on top: back to the one below it, or out of the app from the tabs. */
    fun handleBack() {
        hideKeyboard()
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /** The system back: the screen on top may handle it first (e.g. close its search). */
    fun handleBackPressed() {
        if ((getCurrentFragment() as? BaseFragment)?.handleBackPressed() != true) {
            handleBack()
        }
    }

    /** After logout or account deletion: the login screen, with nothing to go back to. */
    fun navigateToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /** Asks for the right to post notifications, which exists from Android 13 on. */
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /** Shows the page at [url] (a PDF in the PDF view) under [title]. */
    fun openWebPage(url: String?, title: String?) {
        showFragment(WebViewFragment().apply { arguments = bundleOf("url" to url, "title" to title) })
    }

    // Push tap: PushNotificationsHandler stores the tapped push's payload; each time this screen
    // comes to the front it opens the target the payload names, once.

    private val mainViewModel: MainViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        mainViewModel.loadPushNotification()
    }

    private fun observePushNotification() {
        mainViewModel.getNavigationLiveData().observe(this) { payload ->
            payload ?: return@observe
            mainViewModel.clearPushNotification()
            mainViewModel.loadPushNotification()
            openPushTarget(payload)
        }
    }

    /** The target of a push, by its action (or type), as the notification list opens them. */
    private fun openPushTarget(payload: PushPayloadActionData) = with(payload) {
        containerId?.takeUnless(mainViewModel::isSelectedContainer)?.let(mainViewModel::selectContainer)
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

    /** Opens the chat with the thing [thingId] (chat screen of app/chat2) once that screen is in the build. */
    fun openChatScreen(thingId: Int?, fromMeeting: Boolean) {}

    /** The meeting [meetingId] with [thingId] (a push or notification tap): the schedule's meeting list, with all meetings. */
    fun openMeetingScreen(meetingId: String, url: String?, thingId: String) {
        scheduleFilter.filter = null
        onMeetingStatusChanged(null)
    }

    // The same screens under the names other callers use; each opens through the fullest form.
    fun openInterestedInYou() = openContactList("interested_in_you")
    fun openProfile() = openMyProfile()
    fun openUserThing(thingId: Long) = openUserProfile(thingId, false)
    fun openSession(sessionId: String?) = openSessionDetails(sessionId)

    // Chat list tab (app/chat2/ChatListFragment.kt)

    /** Shows the home page of the tabs: the screens over the tabs close and the first tab is selected. */
    fun openHome() {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.fragments.filterIsInstance<TabsFragment>().firstOrNull()?.selectTab(TabBar.Tab.HOME)
    }

    /** Opens the conversation with person [thingId] (the conversation screen over app/chat2/ChatViewModel2.kt; no fragment for it in the tree yet) once that screen is in the build. */
    fun openChat(thingId: Int?, encrypted: Boolean, title: String?, newMessageCount: Int?) {}
    fun openUrl(url: String?, title: String?) = openWebPage(url, title)

    // Home feed (userfeed/UserFeedFragment.kt) and swipe cards (app/cards/SwipeFragment.kt)

    /** The swipe cards over the current screen, with a toolbar titled [title] and a back button. */
    fun openSwipe(title: String?) {
        showFragment(SwipeFragment().apply {
            arguments = bundleOf("SWIPE_FRAGMENT_ARGS_SHOULD_SHOW_TOP_TOOLBAR" to true, "SWIPE_FRAGMENT_ARGS_TOP_TOOLBAR_TEXT" to title)
        })
    }

    /** A person's contact value: an email address or phone number in the app for it, else the web page [url] under [label]. */
    fun openLink(url: String?, label: String?): Any? = when {
        url.isNullOrBlank() -> null
        Patterns.EMAIL_ADDRESS.matcher(url).matches() -> openExternal("mailto:$url")
        Patterns.PHONE.matcher(url).matches() -> openExternal("tel:$url")
        else -> openWebPage(url, label)
    }

    private fun openExternal(uri: String) = try {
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
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.fragments.filterIsInstance<TabsFragment>().firstOrNull()?.selectTab(TabBar.Tab.SCHEDULE)
        supportFragmentManager.setFragmentResult(
            "MEETING_LIST_FRAGMENT_GET_LIST_REQUEST_KEY",
            bundleOf("MEETING_LIST_FRAGMENT_GET_LIST_BUNDLE_KEY" to true),
        )
    }

    /** The schedule filter the meeting list loads with (the one the schedule tab clears). */
    private val scheduleFilter by lazy { ScheduleFilterRepositoryImpl() }

    /** The meeting list's filter over the current screen. */
    fun openScheduleFilter() = showFragment(ScheduleFilterFragment())

    /** A session of the schedule: its details ([item] is the programme's copy, when one is kept). */
    fun openSession(sessionId: String?, item: EventProgramItem?) = openSessionDetails(sessionId)

    /**
     * A meeting of the schedule with the person [otherPartyId]: there is no meeting screen of its
     * own, so the conversation with that person opens, where the meeting shows.
     */
    fun openMeeting(id: String?, url: String, otherPartyId: String?, item: ScheduleItem, rate: Boolean = false, rating: Int = -1) {
        if (rate) showMeetingFeedback(id, otherPartyId, rating) else openChat(otherPartyId?.toIntOrNull(), false, item.title, null)
    }

    @Inject lateinit var meetingRepository: MeetingRepository
    @Inject lateinit var ratingUseCase: RatingUseCase
    @Inject lateinit var userRepository: UserRepository

    /**
     * The feedback dialog of meeting [id] with [otherPartyId], preset to [rating], with the event's
     * feedback options; the rating and options picked go to the backend, then the meeting list reloads.
     */
    private fun showMeetingFeedback(id: String?, otherPartyId: String?, rating: Int) = lifecycleScope.launch {
        val userId = userRepository.getUserId()?.value() ?: return@launch
        val meeting = otherPartyId?.toLongOrNull()?.let { meetingRepository.loadMeetings(it) {} }
            ?.firstOrNull { it.meetingId?.toString() == id } ?: return@launch
        lateinit var dialog: FeedbackDialog
        dialog = FeedbackDialog(
            this@MainFragmentActivity, getColor(R.color.feedback_highlight_text), Color.WHITE, Color.WHITE,
            Color.BLACK, meeting, rating, userId,
            getString(R.string.meeting_feedback_title), getString(R.string.meeting_feedback_description),
            getString(R.string.meeting_rate_good), getString(R.string.meeting_rate_none), getString(R.string.meeting_rate_bad),
            getString(R.string.meeting_feedback_submit), getString(R.string.meeting_feedback_skip),
            { meetingId, userRating, _, items ->
                lifecycleScope.launch {
                    ratingUseCase.submitMeetingFeedback(meeting, "meeting-$meetingId", userRating, items.mapNotNull { it.label }, items) {}
                    supportFragmentManager.setFragmentResult(
                        "MEETING_LIST_FRAGMENT_GET_LIST_REQUEST_KEY",
                        bundleOf("MEETING_LIST_FRAGMENT_GET_LIST_BUNDLE_KEY" to true),
                    )
                }
            },
            { types ->
                lifecycleScope.launch(Dispatchers.Main) {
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

    fun openSkipped() = openContactList("skipped")
    fun openInterested() = openContactList("interested")
    fun openScanned() = openContactList("scanned")
    fun openScannedYou() = openContactList("scanned_you")

    /** Opens a native list (app/list/ListFragment.kt) once that screen is in the build. */
    fun openListScreen(username: String?, listName: String?, listId: Long?) {}

    /** Opens the floor plan (app/floorplan/FloorPlanFragment.kt) once that screen is in the build. */
    fun openLocationOptIn(floorMapId: String?, activeEventId: String?) {}

    fun openBarcodeScanner() = openBadgeScan()

    /** Opens the QR code (app/profile/QrCodeFragment.kt) once that screen is in the build. */
    fun openQrCode(code: String?) {}

    fun openSessionDetail(sessionId: String) = openSessionDetails(sessionId)

    /** The meeting [meetingId] with person [userId] (a home feed item): its reschedule. */
    fun openMeetingRoute(meetingId: String, message: String, userId: Long) =
        openCreateMeeting(User(id = userId), true, meetingId.toIntOrNull())

    /** Opens a person's profile (app/thing/ThingDetailFragment.kt) once that screen is in the build. */
    fun openUserProfile(thingId: Long, isFromSwipe: Boolean) {}
    fun openThingProfile(entityId: Long) = openUserProfile(entityId, false)

    /** A new meeting request to [user]. */
    fun openMeetingRequest(user: User) = openCreateMeeting(user, false, null)

    // The "more" tab (MoreFragment) and the screens it opens

    /** Whether [fragment] is the page on show: the screen on top, or the page shown by the tabs on top. */
    fun isCurrentTab(fragment: Fragment): Boolean = fragment.isMenuVisible && fragment.view != null &&
        (fragment == getCurrentFragment() || fragment.parentFragment == getCurrentFragment())

    /** Opens the badge scanner (app/scan/BarcodeScanFragment.kt) once that screen is in the build. */
    fun openBadgeScan() {}

    /** Opens the session scanner for [session] (app/scan/BarcodeScanFragment.kt) once that screen is in the build. */
    fun openSessionScan(session: SessionScanItem) {}

    /** Opens the user's own profile (app/profile/ProfileEditFragment.kt) once that screen is in the build. */
    fun openMyProfile() {}

    /** Opens the settings screen (not among the files yet) once that screen is in the build. */
    fun openSettings() {}

    /** Opens the choice of the event's agendas (not among the files yet) once that screen is in the build. */
    fun openAgenda() {}

    /** Opens the event programme (agenda) [itemId] under [title] (com/zenredor/ui/main/menu/schedule/eventProgram/EventProgramFragment.kt) once that screen is in the build. */
    fun openEventAgenda(itemId: Long?, title: String?) {}

    /** Opens the people list [screenName] ("scanned", "scanned_you", "interested", "interested_in_you", "skipped": ui/userlist/UserListFragment.kt) once that screen is in the build. */
    fun openContactList(screenName: String) {}

    /** Opens the people tagged [tag] at the event (ui/userlist/UserListFragment.kt) once that screen is in the build. */
    fun openTag(tag: String) {}

    /** Opens the user's tickets (not among the files yet) once that screen is in the build. */
    fun openTickets() {}

    /** Opens the session [sessionId] (app/schedule/SessionDetailFragment.kt) once that screen is in the build. */
    fun openSessionDetails(sessionId: String?) {}

    /** Opens the native list extension [key] (list [itemId], [url]) under [title] (app/list/ListFragment.kt) once that screen is in the build. */
    fun openNativeExtension(title: String?, url: String?, itemId: Long?, key: String?) {}

    /** Opens the floor plan at [url] under [title] (app/floorplan/FloorPlanFragment.kt) once that screen is in the build. */
    fun openFloorplan(url: String?, title: String?) {}

    // --- schedule tab (app/tabswitcher/ScheduleFragment) ---

    /** Opens the card sheet (the main menu the schedule's promo bar leads to); no file in the tree holds that screen yet. */
    fun showCardSheet() {
    }

    // The tabs screen (TabsFragment)

    /** The tabs screen's profile icon asks for the side menu; no such menu is among the files, so nothing opens. */
    fun openDrawer() {}
}
