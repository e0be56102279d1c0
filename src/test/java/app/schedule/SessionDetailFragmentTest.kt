/*
 * Checks the session detail screen, reached both from a view_session notification on
 * NotificationListFragment and through openSessionDetails. openNotifications seeds one
 * notification per session id into the BackendStandIn for the given user and event, signs in and
 * shows the list. openNotification clicks a row and waits for SessionDetailFragment. Adding or
 * removing a session is checked both on screen and in that session's attendees array in the
 * backend data. Refusals are checked through the dialog or snackbar that gives the reason.
 */
package app.schedule

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.notifications.NotificationListFragment
import app.testing.signIn
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.waitFor
import backend.BackendStandIn
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SessionDetailFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val standIn: BackendStandIn = startStandInOnline(app)

    @After
    fun stop() = standIn.stop()

    /** [email] signed in on [eventId]; the notifications page lists a "view session" notification per session of [sessionIds]. */
    private fun openNotifications(email: String, password: String, userId: Long, eventId: Long, vararg sessionIds: String): MainFragmentActivity {
        // Broadcast ids run S-N-0, S-N-1 and so on by position, and date_created falls by one per
        // index, so the first session id gets the newest notification.
        sessionIds.forEachIndexed { index, sessionId ->
            standIn.data.getAsJsonArray("notifications").add(JsonObject().apply {
                addProperty("user_id", userId); addProperty("broadcast_id", "S-N-$index"); addProperty("container_id", "$eventId")
                addProperty("message", "Session $sessionId"); addProperty("action", "view_session")
                add("action_parameters", JsonObject().apply { addProperty("session_id", sessionId) })
                addProperty("date_created", 1797000000 - index); addProperty("read_flag", false)
            })
        }
        // Seeding comes before sign-in, so the first fetch after it sees the notifications.
        signIn(app, standIn, email, password, eventId)
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        activity.showFragment(NotificationListFragment())
        // Runs the pending fragment transaction so the list's screen exists.
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun MainFragmentActivity.page() = getCurrentFragment()!!.requireView()

    private fun MainFragmentActivity.openNotification(index: Int) {
        val list = page().findViewById<RecyclerView>(R.id.recycler_view)
        // Idles the looper in 20 ms steps inside the wait so the list's fetch and layout can run;
        // it passes once the row at index exists.
        waitFor("notifications") { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); list.childCount > index }
        list.getChildAt(index).performClick()
        waitFor("the session detail") { getCurrentFragment() is SessionDetailFragment }
    }

    private fun MainFragmentActivity.text(id: Int) = page().findViewById<TextView>(id).text.toString()

    /**
     * Collects every TextView's text under the view, depth first, so a name can be found however
     * deeply the roles container nests it.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Throws NoSuchElementException if no session has that id.
     */
    private fun attendees(sessionId: String) = standIn.data.getAsJsonArray("sessions").map { it.asJsonObject }
        .first { it.get("id").asString == sessionId }.getAsJsonArray("attendees")

    @Test
    fun addsAndRemovesSessionsFromTheSchedule() {
        // Seeded for S-2 then S-1, so row 0 opens S-2 and row 1 opens S-1, which shows the list
        // puts the newest first.
        val activity = openNotifications("anna@example.com", "Vienna2027", 1, 101, "S-2", "S-1")
        activity.openNotification(0)
        waitFor("the session") { activity.text(R.id.sd_session_name) == "Buyer speed dating" }
        assertEquals("Room 2", activity.text(R.id.sd_session_location))
        assertEquals("20", activity.text(R.id.sd_places_available_count))
        activity.page().findViewById<View>(R.id.session_detail_add_button).performClick()
        // The add is checked at the backend, with user id 1 among S-2's attendees, and on screen
        // as 20 free places falling to 19.
        waitFor("the session in the schedule") { JsonPrimitive(1) in attendees("S-2") }
        waitFor("one place less") { activity.text(R.id.sd_places_available_count) == "19" }

        activity.handleBack()
        waitFor("the notifications again") { activity.getCurrentFragment() is NotificationListFragment }
        // Sets a fragment result under that key on the activity's fragment manager before the
        // second row is opened.
        activity.supportFragmentManager.setFragmentResult("NOTIFICATION_LIST_FRAGMENT_FETCH_NOTIFICATIONS_REQUEST_KEY", bundleOf())
        activity.openNotification(1)
        waitFor("the keynote") { activity.text(R.id.sd_session_name) == "Opening keynote" }
        waitFor("its speaker") { "Dmitri Volkov" in activity.page().findViewById<View>(R.id.sd_roles_container).texts() }
        activity.page().findViewById<View>(R.id.session_detail_remove_button).performClick()
        waitFor("the keynote out of the schedule") { JsonPrimitive(1) !in attendees("S-1") }
    }

    @Test
    fun aSessionByInvitationRefusesTheAddAndSaysWhy() {
        val activity = startSignedIn(app, standIn, "eva@example.com", "Lind2027x", 101)
        activity.openSessionDetails("S-5")
        waitFor("the session") { activity.getCurrentFragment() is SessionDetailFragment && activity.text(R.id.sd_session_name) == "Members' breakfast" }
        activity.page().findViewById<View>(R.id.session_detail_add_button).performClick()
        waitFor("the refusal") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The reason is shown in an alert, the add button stays visible and S-5 gains no attendee.
        assertEquals("You have no access to this session.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertEquals(View.VISIBLE, activity.page().findViewById<View>(R.id.session_detail_add_button).visibility)
        assertEquals(0, attendees("S-5").size())
    }

    @Test
    fun aContributorCannotRemoveTheirSession() {
        // User id 2 on event 101 with a single notification for S-2, a session this user
        // contributes to.
        val activity = openNotifications("ben@example.com", "Devices42", 2, 101, "S-2")
        activity.openNotification(0)
        waitFor("the session") { activity.text(R.id.sd_session_name) == "Buyer speed dating" }
        activity.page().findViewById<View>(R.id.session_detail_remove_button).performClick()
        // Runs the remove's posted work so the snackbar exists before its text is read.
        ShadowLooper.idleMainLooper()
        val snackbar = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("You contribute to this session, so it stays in your schedule.", snackbar.text.toString())
    }
}
