/*
 * Runs the event programme screen of MainFragmentActivity against a BackendStandIn, signed in as a
 * visitor of event 101. It covers paging by day, search, filters, joining and leaving sessions,
 * the two-session limit, mandatory and invitation-only sessions, pull-to-refresh and the session
 * detail. programme() reaches the screen through the tabs and the Compose schedule switcher. The
 * helpers then read the RecyclerViews after forcing a full layout and find rows by session name.
 * Attendance is read straight from the backend's sessions data, so each test can poll until the
 * screen and the backend agree.
 */
package com.zenredor.ui.main.menu.schedule.eventProgram

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.eventprogram.EventProgramViewModel
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.schedule.SessionDetailFragment
import app.tabs.TabsFragment
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.tapText
import app.testing.waitFor
import app.ui.more.MoreFragment
import backend.BackendStandIn
import com.google.gson.JsonPrimitive
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import eventprogramfilter.EventProgramFilterFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The event programme, as Eva (a visitor of event 101, where a visitor joins two sessions at most) runs it from the main screen. */
@RunWith(RobolectricTestRunner::class)
class EventProgramFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val standIn: BackendStandIn = startStandInOnline(app)
    private lateinit var activity: MainFragmentActivity

    @After
    fun stop() {
        // Advances the main looper by a second of fake time, so posted work runs while the backend
        // is still up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        standIn.stop()
    }

    /** Signs Anna in, opens the schedule tab's programme segment and waits for the first day's sessions. */
    private fun programme(): View {
        activity = startSignedIn(app, standIn, "eva@example.com", "Lind2027x", 101L)
        val tabs = activity.getCurrentFragment() as TabsFragment
        // The tab pager is ready once its adapter holds all five pages.
        waitFor("the event's pages") { tabs.view != null && tabs.enableSwipe().viewPager.adapter?.itemCount == 5 }
        tabs.enableSwipe().toolbarMeetingsFl.performClick()
        waitFor("the switcher") { activity.findViewById<ComposeView>(R.id.schedule_switcher)?.childCount == 1 }
        // The switcher is drawn with Compose, so its segment is tapped by label through the
        // semantics tree.
        tapText(activity.findViewById<ComposeView>(R.id.schedule_switcher).getChildAt(0) as ViewRootForTest, "Event programme")
        waitFor("the first day") { names() == listOf("Opening keynote", "Buyer speed dating") }
        // The date strip fills on its own after the day's sessions.
        waitFor("the date strip") { screen().findViewById<RecyclerView>(R.id.ep_calendar_list).rows().size > 1 }
        return screen()
    }

    private fun screen(): View = activity.findViewById(R.id.schedule_event_program)

    private fun list(view: View = screen()): RecyclerView = view.findViewById(R.id.ep_program_list)

    private fun RecyclerView.rows(): List<View> {
        // measure(0, 0) means UNSPECIFIED in both directions, and a 20000 px tall layout lets the
        // list bind a view holder for every position; positions still unbound give null and are
        // dropped.
        measure(0, 0); layout(0, 0, 1080, 20000)
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    private fun names(view: View = screen()): List<String> =
        list(view).rows().mapNotNull { it.findViewById<TextView>(R.id.program_name)?.text?.toString() }

    private fun row(name: String, view: View = screen()) =
        list(view).rows().first { it.findViewById<TextView>(R.id.program_name)?.text == name }

    private fun button(name: String) = row(name).findViewById<TextView>(R.id.program_join)

    /**
     * Reads the attendees array of the session with this id from the backend's live data, so
     * changes the app makes show up on the next call.
     */
    private fun attendees(id: String) = standIn.data.getAsJsonArray("sessions").map { it.asJsonObject }
        .first { it.get("id").asString == id }.getAsJsonArray("attendees")

    /**
     * The entry this account has in a session's attendees; JsonPrimitive equality compares the
     * numeric value, so `in` matches it against parsed JSON.
     */
    private val eva = JsonPrimitive(5L)

    /**
     * Looks up a view in the most recently shown dialog.
     */
    private fun dialogButton(id: Int) = (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(id)

    @Test
    fun dateStripShowsEachDaysSessionsAndTheAgendasBanner() {
        val view = programme()
        // Two sessions on the first day plus the banner give three items.
        assertEquals("the agenda's banner ad first", 3, list().adapter!!.itemCount)
        view.findViewById<RecyclerView>(R.id.ep_calendar_list).rows()[1].performClick()
        waitFor("the second day") { names() == listOf("Members' breakfast", "Cold chain logistics") }
    }

    @Test
    fun searchFindsSessionsOfAllDaysAndCancelBringsTheDayBack() {
        val view = programme()
        view.findViewById<EditText>(R.id.saf_search_field).setText("st")
        // "st" matches both second-day sessions and neither first-day one, and the date strip is
        // hidden while searching.
        waitFor("both days' matches") { names() == listOf("Members' breakfast", "Cold chain logistics") }
        assertEquals(View.GONE, view.findViewById<View>(R.id.ep_calendar_list).visibility)
        view.findViewById<View>(R.id.saf_cancel_button).performClick()
        waitFor("the day again") { names() == listOf("Opening keynote", "Buyer speed dating") }
    }

    @Test
    fun joiningAndLeavingASessionChangesTheSchedule() {
        programme()
        button("Buyer speed dating").performClick()
        // Each step waits for both the backend's attendees and the row's button text, so the
        // screen is checked against what was stored.
        waitFor("joined") { eva in attendees("S-2") && button("Buyer speed dating").text == "Leave" }
        button("Opening keynote").performClick()
        waitFor("joined") { eva in attendees("S-1") && button("Opening keynote").text == "Leave" }
        // Tapping a joined session's button again leaves that session.
        button("Buyer speed dating").performClick()
        waitFor("left") { eva !in attendees("S-2") && button("Buyer speed dating").text == "Join" }
    }

    @Test
    fun aMandatorySessionIsJoinedOnlyOnConfirmation() {
        val view = programme()
        view.findViewById<RecyclerView>(R.id.ep_calendar_list).rows()[1].performClick()
        waitFor("the second day") { names().contains("Cold chain logistics") }
        button("Cold chain logistics").performClick()
        // Cancelling the confirmation must join nothing; the idle gives any request time to reach
        // the backend before the count is read.
        dialogButton(R.id.dialog_cancel_button).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, attendees("S-4").size())
        button("Cold chain logistics").performClick()
        // The second tap opens the confirmation again, titled as a mandatory session.
        assertEquals("Mandatory session", (dialogButton(R.id.dialog_title) as TextView).text.toString())
        dialogButton(R.id.dialog_confirm_button).performClick()
        waitFor("joined") { eva in attendees("S-4") && button("Cold chain logistics").text == "Leave" }
    }

    @Test
    fun theSessionLimitKeepsAThirdSessionOut() {
        val view = programme()
        button("Opening keynote").performClick()
        waitFor("first session joined") { eva in attendees("S-1") }
        button("Buyer speed dating").performClick()
        waitFor("second session joined") { eva in attendees("S-2") && button("Buyer speed dating").text == "Leave" }
        // With two sessions joined, the event's visitor limit refuses the third even after
        // confirmation.
        view.findViewById<RecyclerView>(R.id.ep_calendar_list).rows()[1].performClick()
        waitFor("the second day") { names().contains("Cold chain logistics") }
        button("Cold chain logistics").performClick()
        dialogButton(R.id.dialog_confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The row falls back to Join and the backend keeps the session empty.
        waitFor("the row again") { button("Cold chain logistics").text == "Join" }
        assertEquals(0, attendees("S-4").size())
    }

    @Test
    fun aSessionByInvitationShowsThePermissionMessage() {
        val view = programme()
        view.findViewById<RecyclerView>(R.id.ep_calendar_list).rows()[1].performClick()
        waitFor("the second day") { names().contains("Members' breakfast") }
        button("Members' breakfast").performClick()
        // This session is open by invitation only, so the tap shows a toast and joins nothing.
        waitFor("the message") { ShadowToast.getTextOfLatestToast() == "You have no access to this session." }
        assertEquals(0, attendees("S-5").size())
        assertEquals("Join", button("Members' breakfast").text)
    }

    @Test
    fun pullToRefreshShowsTheBackendsChanges() {
        val view = programme()
        val loading = mutableListOf<Boolean>()
        // Records every value of the fragment's loadingLive, so the spinner going on and then off
        // can be checked in order.
        ViewModelProvider(FragmentManager.findFragment<EventProgramFragment>(list()))[EventProgramViewModel::class.java].loadingLive.observeForever { loading += it }
        waitFor("the first load done") { loading.lastOrNull() == false }
        // Cleared after the first load so that only the refresh's values remain.
        loading.clear()
        // Adds the attendee on the backend directly, a change the app can only learn by reloading.
        attendees("S-2").add(eva)
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.ep_swipe_refresh)
        // setRefreshing does not call the refresh listener, so the private mListener is read by
        // reflection and called as a pull would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // After the reload the screen matches the backend: joined to S-2, not to S-1.
        waitFor("the joined session") { button("Buyer speed dating").text == "Leave" && button("Opening keynote").text == "Join" }
        // A true somewhere and a false last mean the spinner was shown and then hidden.
        waitFor("the spinner shown, then hidden") { true in loading && loading.last() == false }
    }

    @Test
    fun aSessionOpensAndItsScheduleChangeShowsInTheProgramme() {
        programme()
        row("Buyer speed dating").performClick()
        waitFor("the session detail") { activity.getCurrentFragment() is SessionDetailFragment }
        val detail = activity.getCurrentFragment()!!.requireView()
        // The add button is tapped only once it is enabled.
        waitFor("add button") { detail.findViewById<TextView>(R.id.session_detail_add_button)?.isEnabled == true }
        detail.findViewById<View>(R.id.session_detail_add_button).performClick()
        waitFor("the detail's schedule message") { eva in attendees("S-2") && ShadowToast.shownToastCount() > 0 }
        // Leaves the detail; the programme below must then show the session joined there.
        activity.handleBack()
        waitFor("the programme shows it") { button("Buyer speed dating").text == "Leave" }
    }

    /** Opens the filter screen, ticks (or unticks) [options] and applies them. */
    private fun filter(vararg options: String) {
        screen().findViewById<View>(R.id.saf_filter_button).performClick()
        // The filter screen is ready once its ComposeView holds its composed child.
        waitFor("the filter screen") { (activity.getCurrentFragment() as? EventProgramFilterFragment)?.view?.let { (it as ComposeView).childCount == 1 } == true }
        val root = (activity.getCurrentFragment()!!.requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        // tapText toggles each option, so an option that is already ticked gets unticked.
        options.forEach { tapText(root, it) }
        tapText(root, "Apply")
    }

    @Test
    fun theFilterShowsTheMatchingSessionsAndResetBringsAllBack() {
        val view = programme()
        filter("Business")
        waitFor("the business sessions of both days") { names() == listOf("Buyer speed dating", "Members' breakfast") }
        filter("Food")
        waitFor("the business session about food") { names() == listOf("Members' breakfast") }
        // Ticks persist between openings: Business from before plus Food now.
        assertEquals("Business, Food", view.findViewById<TextView>(R.id.saf_info_label).text.toString())
        // Unticks Food and ticks Trends, leaving Business and Trends, which no session matches.
        filter("Food", "Trends")
        waitFor("the empty state") { view.findViewById<View>(R.id.ep_empty_state).visibility == View.VISIBLE }
        view.findViewById<View>(R.id.saf_reset_button).performClick()
        waitFor("the whole day") { names() == listOf("Members' breakfast", "Cold chain logistics") }
        assertEquals(View.GONE, view.findViewById<View>(R.id.ep_empty_state).visibility)
    }

    @Test
    fun theMoreTabsAgendaTileShowsTheAgendasSessions() {
        activity = startSignedIn(app, standIn, "eva@example.com", "Lind2027x", 101L)
        val more = MoreFragment()
        activity.showFragment(more)
        val tiles = waitForTiles(more)
        // The More tab's tile titled Main stage opens the programme limited to that agenda.
        tiles.rows().first { it.findViewById<TextView>(R.id.tile_title)?.text == "Main stage" }.performClick()
        waitFor("the agenda") { activity.getCurrentFragment() is EventProgramFragment }
        val agenda = activity.getCurrentFragment()!!.requireView()
        assertEquals("Main stage", agenda.findViewById<TextView>(R.id.ep_title_text).text.toString())
        waitFor("its first day") { names(agenda) == listOf("Opening keynote", "Buyer speed dating") }
        agenda.findViewById<RecyclerView>(R.id.ep_calendar_list).rows()[1].performClick()
        // Its second day lists only the agenda's session, not the two sessions of the whole day.
        waitFor("its second day") { names(agenda) == listOf("Cold chain logistics") }
    }

    private fun waitForTiles(more: MoreFragment): RecyclerView {
        // view is checked first so binding is read only once the fragment has a view; a list
        // without an adapter counts as zero tiles.
        waitFor("tiles") { more.view != null && more.binding.extensionsList.adapter?.itemCount ?: 0 > 0 }
        return more.binding.extensionsList
    }
}
