/*
 * Checks that a notification with no action, once seen from the main screen, is marked read at the
 * backend and stays read in a newly started MainFragmentActivity. The test adds an unread
 * notification to the BackendStandIn's JSON before sign-in, so the badge first counts two. It then
 * taps the toolbar's notifications button and waits until the very object it added has read_flag
 * true. That check only passes if the backend updates the stored object in place. A second
 * activity started afterwards must count one.
 */
package app.notifications

import android.view.View
import app.tabs.TabsFragment
import app.testing.signIn
import app.testing.startStandInOnline
import app.testing.waitFor
import backend.BackendStandIn
import com.google.gson.JsonParser
import com.zenredor.App
import com.zenredor.ui.main.MainFragmentActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The notifications badge of ben@example.com on the main screen, against the read state the backend stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
class NotificationReadStateTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Created per test instance, since JUnit makes a fresh instance for each test; stop() shuts it
     * down afterwards.
     */
    private val standIn: BackendStandIn = startStandInOnline(app)

    @After
    fun stop() = standIn.stop()

    /**
     * Casts the current fragment to TabsFragment, so this throws ClassCastException if any other
     * screen is in front; enableSwipe()'s result exposes the toolbar views.
     */
    private fun badge(activity: MainFragmentActivity) = (activity.getCurrentFragment() as TabsFragment).enableSwipe().toolbarNotificationsBadge

    @Test
    fun seenNotificationsStayReadAtTheNextStart() {
        val news = JsonParser.parseString("""{"user_id": 2, "broadcast_id": "N-9", "container_id": "101", "message": "Lunch is served",
            "action": "no_action", "action_flag": false, "read_flag": false, "date_created": 1796300000}""").asJsonObject
        // Changes to standIn.data lock on standIn, the same monitor the read_flag check below
        // takes while the backend is serving the app.
        synchronized(standIn) { standIn.data.getAsJsonArray("notifications").add(news) }
        signIn(app, standIn, "ben@example.com", "Devices42", 101L)
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        // The new notification and the floor plan's, which needs an action (opening it).
        waitFor("two unread") { badge(activity).countLabel.text.toString() == "2" && badge(activity).root.visibility == View.VISIBLE }
        (activity.getCurrentFragment() as TabsFragment).enableSwipe().toolbarNotificationsFl.performClick()
        waitFor("the new one read at the backend") { synchronized(standIn) { news.get("read_flag").asBoolean } }
        waitFor("one unread") { badge(activity).countLabel.text.toString() == "1" }
        // A fresh activity loads the state anew, so a count of one there shows the read state
        // outlived the first screen.
        val next = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        waitFor("one unread at the next start") { badge(next).root.visibility == View.VISIBLE && badge(next).countLabel.text.toString() == "1" }
    }
}
