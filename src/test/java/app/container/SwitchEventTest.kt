/*
 * Checks the event switch opened from the tabs' profile icon, its search, and the more tab's
 * tickets, settings and card entries, against a local backend server after sign-in with event 101
 * stored. A new backend starts with each test instance and is stopped after each test. storedEvent
 * opens the Room database directly to see what the main screen's event sync wrote. row lays out
 * the switch's list by hand so every item has a view holder to read. Each test waits on views or
 * stored values before its next click.
 */
package app.container

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import app.repository.ContainerRepository
import app.cards.SwipeFragment
import app.tabs.TabsFragment
import app.testing.signIn
import app.testing.startStandInOnline
import app.testing.waitFor
import app.ui.more.MoreFragment
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import com.zenredor.database.GripDatabase
import com.zenredor.ui.launcher.LauncherViewModel
import com.zenredor.ui.main.MainFragmentActivity
import com.zenredor.ui.main.other.webvew.WebViewFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The event switch (the tabs' profile icon) and the more tab's entries with no screen of their own,
 * on the main screen after sign-in (anna@example.com: Expo Vienna 2027 and MedTech Summit 2027).
 */
@RunWith(RobolectricTestRunner::class)
class SwitchEventTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * JUnit builds a new instance for every test method, so this initialiser gives each test its
     * own backend.
     */
    private val standIn: BackendStandIn = startStandInOnline(app)

    @After
    fun stopBackend() = standIn.stop()

    private fun startMain(intent: Intent? = null) =
        Robolectric.buildActivity(MainFragmentActivity::class.java, intent).setup().get()

    /**
     * first throws if the activity holds no TabsFragment.
     */
    private fun MainFragmentActivity.tabs() = supportFragmentManager.fragments.filterIsInstance<TabsFragment>().first()

    private fun storedEvent(id: Long): ContainerEntity? {
        // A separate Room instance on the app's database file name, closed after each read.
        // Returns null when no row with that id comes back.
        val db = Room.databaseBuilder(app, GripDatabase::class.java, "grip_db").build()
        return runBlocking { db.containerDao().fetchPending() }
            .firstOrNull { it.id == id }.also { db.close() }
    }

    /** Opens the switch from the tabs' profile icon and waits for the user's two events. */
    private fun openSwitch(activity: MainFragmentActivity): ContainerSearchFragment {
        val tabs = activity.tabs()
        // The icon is clicked only once the tabs have a view and it is on screen.
        waitFor("tabs' event") { tabs.view != null && tabs.enableSwipe().profileIcon.root.isShown }
        tabs.enableSwipe().profileIcon.root.performClick()
        waitFor("switch screen") { activity.getCurrentFragment() is ContainerSearchFragment }
        val switch = activity.getCurrentFragment() as ContainerSearchFragment
        val list = switch.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // itemCount counts adapter items, not drawn rows, so this passes as soon as both events
        // are loaded.
        waitFor("two events") { list.adapter?.itemCount == 2 }
        return switch
    }

    private fun row(switch: ContainerSearchFragment, name: String): View {
        val list = switch.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // An unspecified measure and a fixed 1000 by 4000 layout give the list room to bind a
        // holder for every item. Otherwise findViewHolderForAdapterPosition could return null and
        // the !! below would throw.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.container_name).text == name }
    }

    private fun toggle(row: View) = row.findViewById<android.widget.ToggleButton>(R.id.select_toggle)

    @Test
    fun pickingAnotherEventReloadsTheMainScreenOnItWithItsRights() {
        signIn(app, standIn, "anna@example.com", "Vienna2027", 101L)
        val first = startMain()
        val switch = openSwitch(first)
        waitFor("current event marked") { toggle(row(switch, "Expo Vienna 2027")).isChecked }
        assertFalse(toggle(row(switch, "MedTech Summit 2027")).isChecked)

        toggle(row(switch, "MedTech Summit 2027")).performClick()
        // Picking another event finishes this activity to restart the main screen.
        waitFor("main screen restarted") { first.isFinishing }
        // 0 is only the default, so reading 102 proves the pick was stored.
        assertEquals(102L, app.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L))

        // Building the second activity from the intent the first one started mirrors the restart.
        val second = startMain(shadowOf(first).nextStartedActivity)
        // Polls the database until the joined event has both a theme and permissions stored.
        waitFor("MedTech joined with its theme and rights") { storedEvent(102L)?.let { it.theme != null && it.permissions != null } == true }
        val again = openSwitch(second)
        waitFor("picked event marked") { toggle(row(again, "MedTech Summit 2027")).isChecked }
        assertFalse(toggle(row(again, "Expo Vienna 2027")).isChecked)
    }

    @Test
    fun searchFindsByNameAndShowsTheEmptyStateWhenNothingMatches() {
        signIn(app, standIn, "anna@example.com", "Vienna2027", 101L)
        val switch = openSwitch(startMain())
        val view = switch.requireView()
        val list = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // Setting the text directly fires the search through the input's text watching.
        view.findViewById<TextView>(R.id.search_input).text = "MedTech"
        waitFor("one match") { list.adapter?.itemCount == 1 && list.isShown }
        view.findViewById<TextView>(R.id.search_input).text = "Nowhere"
        waitFor("empty state") { view.findViewById<View>(R.id.empty_state).isShown }
        assertEquals("No events found", view.findViewById<TextView>(R.id.empty_state).text.toString())
        assertFalse(list.isShown)

        // The main screen's event sync writes the events table (event 101 got a new colour): the search's answer stays.
        synchronized(standIn) { standIn.data.getAsJsonArray("containers").map { it.asJsonObject }.first { it.get("id").asLong == 101L }.addProperty("color", "#6A1B9A") }
        val viewModel = ViewModelProvider(switch)[ContainerSearchViewModel::class.java]
        // The repository is a private field read by reflection, so renaming it breaks this test.
        val repository = ContainerSearchViewModel::class.java.getDeclaredField("containerRepository").apply { isAccessible = true }.get(viewModel) as ContainerRepository
        var emptyOnWrite: Boolean? = null // as the screen's own observers left it, when the written table arrived
        viewModel.allContainers.observe(switch.viewLifecycleOwner) { events ->
            if (events.any { it.id == 101L && it.color == "#6A1B9A" }) emptyOnWrite = view.findViewById<View>(R.id.empty_state).isShown && !list.isShown
        }
        // Runs the repository's event sync directly, with the same effect as the main screen's
        // sync writing the table.
        runBlocking { repository.joinContainer(null) }
        waitFor("table written") { emptyOnWrite != null }
        // True means the rewritten table did not bring the full list back over the search's empty
        // answer.
        assertEquals(true, emptyOnWrite)
        // Runs any work posted after the write, then checks the state again.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(view.findViewById<View>(R.id.empty_state).isShown)
        assertFalse(list.isShown)
    }

    @Test
    fun moreTabTicketsSettingsAndPromoOpenWhatTheEventHas() {
        signIn(app, standIn, "anna@example.com", "Vienna2027", 101L)
        val activity = startMain()
        val more = MoreFragment()
        activity.showFragment(more)
        waitFor("event shown") { more.view != null && more.binding.eventName.text.toString() == "Expo Vienna 2027" }

        more.binding.settingsSection.ticketsButton.performClick()
        waitFor("tickets page") {
            (activity.getCurrentFragment() as? WebViewFragment)?.view?.findViewById<WebView>(R.id.web_view)
                ?.let { shadowOf(it).lastLoadedUrl } == "https://tickets.events.example/expo-vienna-2027"
        }
        // Back pops the web view and returns to the more tab.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("back on the tab") { activity.getCurrentFragment() === more }

        more.binding.settingsButton.performClick()
        val settings = shadowOf(activity).nextStartedActivity
        // The settings button opens the system page for this app. Its package URI's
        // scheme-specific part is the package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.data?.schemeSpecificPart)

        activity.showCardSheet()
        waitFor("swipe cards") { activity.getCurrentFragment() is SwipeFragment }
        assertNotNull(activity.getCurrentFragment()?.view)
        // A back stack entry shows the swipe cards opened on top rather than replacing the screen.
        assertTrue(activity.supportFragmentManager.backStackEntryCount > 0)
    }
}
