/*
 * Checks NotificationListFragment under Robolectric against a BackendStandIn started with each
 * test instance. openPage signs in on event 101, builds the main activity and shows the page on
 * top. The helpers read views only from that page, because the tab pages beneath it use the same
 * view ids. Tests change the backend's notifications array directly, then poll the visible
 * messages or backend fields for the effect.
 */
package app.notifications

import app.testing.signIn
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import app.testing.startStandInOnline
import app.testing.waitFor
import backend.BackendStandIn
import com.google.gson.JsonObject
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import com.zenredor.ui.main.other.webvew.WebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationListFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val standIn: BackendStandIn = startStandInOnline(app)

    @After
    fun stop() = standIn.stop()

    /** Signed in on event 101, the main screen shows the notifications tab page. */
    private fun openPage(email: String, password: String): MainFragmentActivity {
        signIn(app, standIn, email, password, 101L)
        // setup takes the activity through create, start and resume, so it can show a fragment at
        // once.
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        activity.showFragment(NotificationListFragment())
        // Idling runs the pending fragment transaction, so getCurrentFragment returns the page.
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** The page shown over the tabs (whose own pages hold views of the same ids). */
    private fun MainFragmentActivity.page() = getCurrentFragment()!!.requireView()

    private fun MainFragmentActivity.list() = page().findViewById<RecyclerView>(R.id.recycler_view)

    /**
     * Only rows attached to the list are read, and there is no layout pass here.
     */
    private fun MainFragmentActivity.messages() = list().let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.notification_message).text.toString() }
    }

    /**
     * first throws when no notification has that broadcast_id, failing the test.
     */
    private fun backendNotification(id: String) =
        standIn.data.getAsJsonArray("notifications").map { it.asJsonObject }.first { it.get("broadcast_id").asString == id }

    @Test
    fun listsTheUsersNotificationsNewestFirst() {
        val activity = openPage("ben@example.com", "Devices42")
        waitFor("notifications") { activity.messages().size == 2 }
        assertEquals(listOf("The floor plan is online", "Welcome to Expo Vienna"), activity.messages())
        // With notifications present, the empty screen stays GONE.
        assertEquals(View.GONE, activity.page().findViewById<View>(R.id.empty_notification_screen).visibility)
        // A page's view model already cleared when its unread count starts (the tabs rebuild their pages on a changed event): the refresh ends its loading state.
        val page = activity.getCurrentFragment()!!
        // A separate store built with the page's own factory and extras gives a model that is
        // cleared at once. Observing its notifications afterwards must still end with loading
        // false.
        val store = ViewModelStore()
        val model = ViewModelProvider(store, page.defaultViewModelProviderFactory, page.defaultViewModelCreationExtras)[NotificationsViewModel::class.java]
        store.clear()
        // observeForever needs no lifecycle owner, so the LiveData becomes active immediately.
        model.getNotifications().observeForever {}
        waitFor("the loading state ended") { model.loading.value == false }
    }

    @Test
    fun fetchRequestLoadsNewNotifications() {
        val activity = openPage("ben@example.com", "Devices42")
        waitFor("notifications") { activity.messages().size == 2 }
        standIn.data.getAsJsonArray("notifications").add(JsonObject().apply {
            addProperty("user_id", 2); addProperty("broadcast_id", "N-5"); addProperty("container_id", "101")
            addProperty("message", "Your meeting starts soon"); addProperty("action", "no_action"); addProperty("date_created", 1796300000)
        })
        // A fragment result under this key makes the page fetch again, and the empty bundle
        // carries no data. The wait expects the added notification at the top.
        activity.supportFragmentManager.setFragmentResult("NOTIFICATION_LIST_FRAGMENT_FETCH_NOTIFICATIONS_REQUEST_KEY", bundleOf())
        waitFor("the new notification") { activity.messages().firstOrNull() == "Your meeting starts soon" }
    }

    @Test
    fun tappingAWebsiteNotificationSendsTheActionAndOpensThePage() {
        val activity = openPage("ben@example.com", "Devices42")
        waitFor("notifications") { activity.messages().size == 2 }
        // Row 0 is the newest notification, and its tap opens a web page whose URL arrives as the
        // url argument.
        activity.list().getChildAt(0).performClick()
        waitFor("the web page") { activity.getCurrentFragment() is WebViewFragment }
        assertEquals("https://events.example/floorplan", activity.getCurrentFragment()!!.requireArguments().getString("url"))
        // The tap also reports the action to the backend, which shows it by setting read_flag on
        // N-4.
        waitFor("the action at the backend") { backendNotification("N-4").get("read_flag").asBoolean }
    }

    @Test
    fun noNotificationsShowsTheEmptyScreen() {
        val activity = openPage("eva@example.com", "Lind2027x")
        val empty = activity.page().findViewById<View>(R.id.empty_notification_screen)
        waitFor("the empty screen") { empty?.visibility == View.VISIBLE }
        assertEquals("No notifications yet", activity.page().findViewById<TextView>(R.id.empty_notification_screen_text).text.toString())
    }

    @Test
    fun actionOnANotificationGoneFromTheBackendShowsTheError() {
        val activity = openPage("ben@example.com", "Devices42")
        waitFor("notifications") { activity.messages().size == 2 }
        // Removed only from the backend after the list has shown it, so the row stays while its
        // action finds no notification.
        standIn.data.getAsJsonArray("notifications").remove(backendNotification("N-3"))
        activity.list().getChildAt(1).performClick()
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == "Unknown notification" }
        // After the error the notifications page is still on top.
        assertTrue(activity.getCurrentFragment() is NotificationListFragment)
    }
}
