/*
 * Drives CreateMeetingFragment through the main activity under Robolectric, checking both what the
 * screen shows and what lands in the BackendStandIn's meetings array. The backend starts when the
 * test instance is built. Sign-in happens in start or in requestScreenWithLimit, which first sets
 * a request limit in the backend data. Option rows are picked through their dialogs by adapter
 * position. Every wait goes through the local waitFor, which advances the main looper clock 20 ms
 * per poll, and after each test the clock moves one more second before the backend stops.
 */
package app.meeting2

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tabs.TabsFragment
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.waitFor as waitUntil
import at.intros.api.models.User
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

/** Meeting requests and reschedules as Ben (a visitor of event 101) makes them from the main screen. */
@RunWith(RobolectricTestRunner::class)
class CreateMeetingFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Started in the initializer, so each test method's new instance gets its own backend.
     */
    private val standIn: BackendStandIn = startStandInOnline(app)
    private lateinit var activity: MainFragmentActivity

    @After
    fun stop() {
        // Advances the clock a second so that delayed main-looper work runs before the backend
        // stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        standIn.stop()
    }

    /**
     * Returns null when no meeting has that id, which lets the waits poll for a newly stored
     * request.
     */
    private fun meeting(id: Int): JsonObject? =
        standIn.data.getAsJsonArray("meetings").map { it.asJsonObject }.firstOrNull { it.get("meeting_id").asInt == id }

    private fun start() {
        activity = startSignedIn(app, standIn, "ben@example.com", "Devices42", 101L)
        // TabsFragment is what the main screen shows after sign-in, so its view means the screen
        // is ready for navigation.
        waitFor("tabs") { (activity.getCurrentFragment() as? TabsFragment)?.view != null }
    }

    /** The request screen, once its dates have loaded and a time is chosen. */
    private fun createScreen(): CreateMeetingFragment {
        waitFor("the request screen") { (activity.getCurrentFragment() as? CreateMeetingFragment)?.view != null }
        val screen = activity.getCurrentFragment() as CreateMeetingFragment
        // The time field's text contains ":" only once a time is selected, so the wait covers both
        // the dates loading and the time being chosen.
        waitFor("a time") { text(screen, R.id.meeting_detail_time_placeholder_tv).contains(":") }
        return screen
    }

    /** Dmitri's request screen at an event allowing [limit] pending requests, once its counter shows them. */
    private fun requestScreenWithLimit(limit: Int): CreateMeetingFragment {
        // The limit goes into the backend data before sign-in, so it is present when the screen
        // loads.
        standIn.data.addProperty("meeting_request_limit", limit)
        start()
        activity.openMeetingRequest(User(id = 4, name = "Dmitri Volkov"))
        // The counter's text must equal the limit itself, e.g. "2" for a limit of 2.
        return createScreen().also { screen -> waitFor("requests left") { text(screen, R.id.pending_meetings_limit_tv) == "$limit" } }
    }

    private fun text(screen: CreateMeetingFragment, id: Int) = screen.requireView().findViewById<TextView>(id).text.toString()

    /** Opens the row's option dialog and picks the option at [position]. */
    private fun pick(screen: CreateMeetingFragment, row: Int, position: Int) {
        // The click opens a dialog with a RecyclerView of options. The wait needs more items than
        // position, and the 4000 tall layout binds the holder that gets clicked. The last wait
        // makes sure the choice closed the dialog before the next step.
        screen.requireView().findViewById<View>(row).performClick()
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("options") { (list.adapter?.itemCount ?: 0) > position }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitFor("the dialog closed") { !dialog.isShowing }
    }

    @Test
    fun reschedulesAMeetingFromTheListToAnotherTimeAndPlace() {
        start()
        val tabs = activity.getCurrentFragment() as TabsFragment
        // Waits for all five pages of the pager before the meetings toolbar button is used.
        waitFor("the event's pages") { tabs.enableSwipe().viewPager.adapter?.itemCount == 5 }
        tabs.enableSwipe().toolbarMeetingsFl.performClick()
        fun list() = activity.findViewById<View>(R.id.schedule_meeting_list)?.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the meetings") { list()?.adapter?.itemCount == 5 }
        val list = list()!!
        // The 20000 tall layout gives every one of the five meetings a bound view holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        // Ben's accepted meeting with Anna: reschedule.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.meeting_item_reschedule).performClick()
        val screen = createScreen()
        assertEquals("Anna Berger", text(screen, R.id.meeting_detail_account_name_tv))
        assertEquals("Reschedule meeting", text(screen, R.id.meeting_detail_title_tv))
        // 11:00 (this meeting's own time) is offered again; 11:30, then Table 2.
        pick(screen, R.id.meeting_detail_time_root, 1)
        pick(screen, R.id.meeting_detail_location_root, 2)
        screen.requireView().findViewById<View>(R.id.meeting_detail_send_button).performClick()
        // The location change shows the request reached the backend. The stored start is that of
        // the picked time, and the meeting is pending again.
        waitFor("moved") { meeting(1)!!.get("location").asString == "Table 2" }
        assertEquals(1804764600, meeting(1)!!.get("date_start").asLong)
        assertEquals("pending", meeting(1)!!.get("status").asString)
    }

    @Test
    fun requestsAMeetingWithAPersonalMessageAfterTheMissingTimeIsChosen() {
        start()
        activity.openMeetingRequest(User(id = 4, name = "Dmitri Volkov"))
        val screen = createScreen()
        // The second day: its times differ, so no time is chosen and sending says what is missing.
        pick(screen, R.id.meeting_detail_date_root, 1)
        screen.requireView().findViewById<View>(R.id.meeting_detail_send_button).performClick()
        waitFor("the missing choice") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.create_meeting_missing_choice) }
        // Four meetings are still stored, so the refused send created no request.
        assertEquals(4, standIn.data.getAsJsonArray("meetings").size())

        // Picking the first time of that day fills in the missing choice.
        pick(screen, R.id.meeting_detail_time_root, 0)
        screen.requireView().findViewById<View>(R.id.meeting_detail_message_root).performClick()
        waitFor("the message screen") { (activity.getCurrentFragment() as? PersonalMessageFragment)?.view != null }
        val message = activity.getCurrentFragment()!!.requireView()
        // The spaces around the text check trimming, as the message field's expected value shows.
        message.findViewById<EditText>(R.id.message_input).setText("  About your devices  ")
        message.findViewById<View>(R.id.confirm_button).performClick()
        // The wait needs both the request screen back on top and the trimmed text in its message
        // field.
        waitFor("back with the message") { activity.getCurrentFragment() == screen && text(screen, R.id.meeting_detail_message_et) == "About your devices" }
        screen.requireView().findViewById<View>(R.id.meeting_detail_send_button).performClick()
        waitFor("the request") { meeting(5) != null }
        // The stored request holds the recipient id as a string, the trimmed message and the start
        // of the chosen time.
        assertEquals(listOf("4", "About your devices", 1804849200L), meeting(5)!!.let {
            listOf(it.get("recipient_id").asString, it.get("message").asString, it.get("date_start").asLong)
        })
    }

    @Test
    fun reschedulesAMeetingOfTheHomeFeedOrAChatForThePersonAsTheBackendHasThem() {
        start()
        activity.openMeetingRoute("1", "", 1L)
        var screen = createScreen()
        assertEquals(listOf("Anna Berger", "Your message to Anna Berger"),
            listOf(text(screen, R.id.meeting_detail_account_name_tv), text(screen, R.id.meeting_detail_message_tv)))
        activity.openMeetingRoute("4", "", 5L)
        // createScreen would return the old screen at once, so the wait first makes sure the
        // current fragment has changed.
        waitFor("the second request screen") { activity.getCurrentFragment() != screen }
        screen = createScreen()
        assertEquals("Your message to Eva Lind", text(screen, R.id.meeting_detail_message_tv))
    }

    @Test
    fun showsThePendingRequestsLeft() {
        val screen = requestScreenWithLimit(2)
        screen.requireView().findViewById<View>(R.id.pending_meetings_limit_tv).performClick()
        // Tapping the counter opens a dialog whose message states how many requests are left of
        // the limit.
        waitFor("the limit dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_message_tv) != null }
        assertEquals(
            "You can send 2 more of 2 pending meeting requests at Expo Vienna 2027.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_message_tv).text.toString(),
        )
    }

    @Test
    fun theLastRequestLeftHidesTheCounter() {
        val screen = requestScreenWithLimit(1)
        screen.requireView().findViewById<View>(R.id.meeting_detail_send_button).performClick()
        waitFor("the request") { meeting(5) != null }
        // With a limit of 1, the single allowed request uses it up, and the counter turns GONE
        // rather than showing zero.
        waitFor("the counter gone") { screen.requireView().findViewById<View>(R.id.pending_meetings_limit_tv).visibility == View.GONE }
    }

    /** app.testing.waitFor with the clock running, so that delayed work (frames, delays) gets its turn. */
    private fun waitFor(what: String, condition: () -> Boolean) = waitUntil(what) {
        // Each poll moves the looper clock 20 ms before the condition is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    }
}
