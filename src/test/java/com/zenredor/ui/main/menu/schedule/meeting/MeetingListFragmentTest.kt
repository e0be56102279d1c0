/*
 * Drives the schedule tab's meeting list end to end under Robolectric. Each test signs a visitor
 * in against a fresh BackendStandIn and opens the meetings page through the tabs. It then taps row
 * buttons and checks both the rows shown and the JSON that standIn.data holds afterwards. Rows are
 * reached through helpers that scroll and lay the RecyclerView out by hand, since no real window
 * measures it. Every wait advances the main looper's clock between polls so delayed posts and
 * frames run, and some tests edit standIn.data first to set up ended items or a zero request
 * limit.
 */
package com.zenredor.ui.main.menu.schedule.meeting

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import schedule.meeting.filter.ScheduleFilterFragment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tabs.TabsFragment
import app.testing.startSignedIn
import app.testing.tapText
import app.testing.startStandInOnline
import app.testing.waitFor as waitUntil
import backend.BackendStandIn
import com.google.gson.JsonObject
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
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

/** The schedule tab's meeting list, as Ben (a visitor of event 101) reaches it from the main screen. */
@RunWith(RobolectricTestRunner::class)
class MeetingListFragmentTest {
    /**
     * A getter, so each access reads the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Built with the test instance, and JUnit creates one instance per test method, so every test
     * gets its own backend and data.
     */
    private val standIn: BackendStandIn = startStandInOnline(app)
    /**
     * Set by meetingList, which every test calls before using the list helpers.
     */
    private lateinit var activity: MainFragmentActivity

    @After
    fun stop() {
        // Runs queued main-thread work, including posts delayed by up to one second, while the
        // backend is still up to answer it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        standIn.stop()
    }

    /**
     * Returns the first object in the named top-level array whose key equals value. first throws
     * when nothing matches, so a wrong id fails the test during setup.
     */
    private fun find(list: String, key: String, value: String) =
        standIn.data.getAsJsonArray(list).map { it.asJsonObject }.first { it.get(key).asString == value }

    /**
     * Signs Ben in, taps the schedule tab once the tabs show the event's pages and waits for the
     * meeting list's [count] items.
     */
    private fun meetingList(count: Int) {
        // Signs in for event 101 and returns the started main activity.
        activity = startSignedIn(app, standIn, "ben@example.com", "Devices42", 101L)
        val tabs = activity.getCurrentFragment() as TabsFragment
        // The schedule page is clicked only after the pager reports its five pages, so the click
        // reaches the page set that is in place.
        waitFor("the event's pages") { tabs.view != null && tabs.enableSwipe().viewPager.adapter?.itemCount == 5 }
        tabs.enableSwipe().toolbarMeetingsFl.performClick()
        // Safe calls keep the poll false while the page or its list is not yet inflated. The count
        // takes in the session row as well as the meeting rows.
        waitFor("$count items") { activity.findViewById<View>(R.id.schedule_meeting_list)?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == count }
    }

    /** The meeting list on show (looked up each time: the tabs may rebuild their pages). */
    private fun list(): RecyclerView =
        activity.findViewById<View>(R.id.schedule_meeting_list).findViewById(R.id.recycler_view)

    private fun RecyclerView.titles(): List<String> {
        // Zero measure specs are UNSPECIFIED. The fixed 1080 by 20000 layout gives room for many
        // rows, and row() scrolls and lays out again for each position, so every title is read
        // from a bound holder.
        measure(0, 0); layout(0, 0, 1080, 20000)
        return (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.meeting_item_title).text.toString() }
    }

    private fun RecyclerView.row(position: Int): View {
        // findViewHolderForAdapterPosition returns holders only for laid-out rows, so the scroll
        // and fresh layout must come first. The !! fails the test if the row is still not bound.
        scrollToPosition(position); measure(0, 0); layout(0, 0, 1080, 20000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Looks the button up in a freshly laid-out row on every tap rather than reusing an earlier
     * view.
     */
    private fun RecyclerView.tap(position: Int, button: Int) = row(position).findViewById<View>(button).performClick()

    /**
     * Reads the status string the backend stored for a meeting id, which the action tests wait on.
     */
    private fun status(meetingId: String) = find("meetings", "meeting_id", meetingId).get("status").asString

    @Test
    fun showsMeetingsAndSessionsFromTheFirstUpcomingAndRatesAPastSession() {
        // The opening keynote, which Ben attends, is over.
        find("sessions", "id", "S-1").apply { addProperty("date_start", 1_700_000_000); addProperty("date_end", 1_700_003_600) }
        // Five rows: the ended session first, then four meeting rows.
        meetingList(5)
        // Position 1 is the first row after the ended session, so the list has scrolled past it by
        // itself.
        waitFor("scrolled to the first upcoming") { (list().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 1 }
        assertEquals(listOf("Opening keynote", "Anna Berger", "Eva Lind", "Dmitri Volkov", "Eva Lind"), list().titles())

        // The ended session's row carries the rating controls, visible before any rating.
        assertEquals(View.VISIBLE, list().row(0).findViewById<View>(R.id.meeting_item_rating).visibility)
        list().tap(0, R.id.meeting_item_rate_good)
        // The stored rating's channel_url is the session id itself, S-1.
        waitFor("the rating stored") { standIn.data.getAsJsonArray("ratings").any { (it as JsonObject).get("channel_url").asString == "S-1" } }
        // Once the rating is stored, the row hides its controls with GONE.
        waitFor("the rating buttons gone") { list().row(0).findViewById<View>(R.id.meeting_item_rating).visibility == View.GONE }
    }

    @Test
    fun acceptsDeclinesAddsAndSkips() {
        meetingList(5)
        // Eva's request (last): Ben accepts it.
        list().tap(4, R.id.meeting_item_accept)
        // Row 4 is meeting id 4. The backend's stored status is checked first, then the row's
        // shown status.
        waitFor("accepted") { status("4") == "accepted" }
        waitFor("shown accepted") { list().row(4).findViewById<TextView>(R.id.meeting_item_status).text == "accepted" }
        // Recommended: a meeting with Eva added as Ben's request, the one with Dmitri skipped.
        list().tap(2, R.id.meeting_item_add)
        // Adding a recommended meeting creates a new entry, taking the array from four meetings to
        // five. The new entry gets id 5, which the decline below targets.
        waitFor("Ben's request") { standIn.data.getAsJsonArray("meetings").size() == 5 }
        waitFor("shown pending") { list().row(2).findViewById<TextView>(R.id.meeting_item_status).text == "pending" }
        list().tap(3, R.id.meeting_item_skip)
        // The skipped row drops out, leaving four titles; the new request remains at position 2.
        waitFor("the skipped one gone") { list().titles() == listOf("Opening keynote", "Anna Berger", "Eva Lind", "Eva Lind") }
        // Ben withdraws his own request (decline).
        list().tap(2, R.id.meeting_item_decline)
        // Declining one's own request is stored as the status declined, and the entry stays in the
        // array.
        waitFor("declined") { status("5") == "declined" }
        // The analytics array may be absent until the first event is logged. The safe call and
        // orEmpty keep the poll false instead of throwing.
        waitFor("tracked as the meeting's action") { standIn.data.getAsJsonArray("analytics_events")?.map { it as JsonObject }.orEmpty()
            .any { it.get("event").asString == "meeting_action" && it.getAsJsonObject("params")?.get("meeting_id")?.asString == "5" } }
        waitFor("shown declined") { list().row(2).findViewById<TextView>(R.id.meeting_item_status).text == "declined" }
    }

    @Test
    fun addingOverThePendingLimitShowsTheLimitMessage() {
        // A limit of zero makes the very first add exceed it.
        standIn.data.addProperty("meeting_request_limit", 0)
        meetingList(5)
        list().tap(2, R.id.meeting_item_add)
        waitFor("the limit message") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.meeting_limit_reached) }
        // The refused add writes nothing, so the four meetings present at start remain.
        assertEquals(4, standIn.data.getAsJsonArray("meetings").size())
    }

    @Test
    fun searchesAndShowsTheMeetingsOfAStatus() {
        meetingList(5)
        val page = activity.findViewById<View>(R.id.schedule_meeting_list)
        // Setting the text directly fires the field's text watchers as typing would. Lower-case
        // "eva" still matches both rows carrying that name.
        page.findViewById<TextView>(R.id.saf_search_field).text = "eva"
        waitFor("Eva's") { list().titles() == listOf("Eva Lind", "Eva Lind") }

        // Called on the activity directly, the status choice narrows the list to the one pending
        // row.
        activity.onMeetingStatusChanged("pending")
        waitFor("pending only") { list().adapter?.itemCount == 1 }
        assertEquals("pending", list().row(0).findViewById<TextView>(R.id.meeting_item_status).text)
    }

    @Test
    fun filterScreenShowsTheMeetingsOfTheChosenStatus() {
        meetingList(5)
        activity.findViewById<View>(R.id.schedule_meeting_list).findViewById<View>(R.id.saf_filter_button).performClick()
        waitFor("the filter screen") { (activity.getCurrentFragment() as? ScheduleFilterFragment)?.view != null }
        // The filter screen's first child is a Compose host, cast to ViewRootForTest so tapText
        // can find and click composed text.
        val root = (activity.getCurrentFragment()!!.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest
        tapText(root, "Accepted")
        tapText(root, "Apply")
        // After choosing Accepted and applying, the list returns showing only the one accepted
        // meeting.
        waitFor("accepted only") { list().adapter?.itemCount == 1 }
        assertEquals(listOf("Anna Berger"), list().titles())
    }

    @Test
    fun ratesAPastMeetingWithFeedbackOptions() {
        // Ben's meeting with Anna is over.
        find("meetings", "meeting_id", "1").apply { addProperty("date_start", 1_700_000_000); addProperty("date_end", 1_700_001_800) }
        meetingList(5)
        // With its dates moved back, meeting 1 becomes the first row.
        assertEquals("Anna Berger", list().titles()[0])
        list().tap(0, R.id.meeting_item_rate_good)
        // Unlike the session rating, a meeting's good rating opens a dialog of feedback options
        // before anything is stored.
        waitFor("the feedback dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.submit_button) != null }
        val dialog = ShadowDialog.getLatestDialog()
        val options = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        // The good rating's active options.
        waitFor("the options") { options.adapter?.itemCount == 2 }
        // The dialog's list has no window either, so it is laid out by hand before its first
        // option is picked.
        options.measure(0, 0); options.layout(0, 0, 1080, 2000)
        options.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog.findViewById<View>(R.id.submit_button).performClick()
        waitFor("the rating stored") { standIn.data.getAsJsonArray("ratings").any { (it as JsonObject).get("channel_url").asString == "meeting-1" } }
        val rating = standIn.data.getAsJsonArray("ratings").map { it.asJsonObject }.first { it.get("channel_url").asString == "meeting-1" }
        // A good rating is stored as 2, with the picked option's label as its only feedback label.
        // channel_url is "meeting-" followed by the meeting id.
        assertEquals(2, rating.get("rating").asInt)
        assertEquals("Useful", rating.getAsJsonArray("labels_feedback").single().asString)
        waitFor("the rating buttons gone") { list().row(0).findViewById<View>(R.id.meeting_item_rating).visibility == View.GONE }
    }

    /** app.testing.waitFor with the clock running, so that delayed work (frames, delays) gets its turn. */
    private fun waitFor(what: String, condition: () -> Boolean) = waitUntil(what) {
        // Each poll moves the paused main looper 20 ms forward, running everything due by then,
        // before the condition is tested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    }
}
