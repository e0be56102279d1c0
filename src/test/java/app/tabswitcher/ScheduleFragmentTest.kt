/*
 * Tests ScheduleFragment shown in MainFragmentActivity for a signed-in visitor. It covers the
 * Compose segment switcher and the pages it flips between, a hidden toolbar surviving recreation,
 * screen-view analytics recorded at the BackendStandIn, and the fragment-result requests the
 * schedule answers. Setup signs in, builds the activity, shows a fresh ScheduleFragment and waits
 * until it is resumed. Teardown destroys the activity and advances the looper clock before
 * stopping the backend. Compose only gets frames when Robolectric's clock moves, so checks on
 * Compose content poll through waitForFrames.
 */
package app.tabswitcher

import app.testing.signIn
import android.content.Context
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.testing.startStandInOnline
import app.testing.waitFor
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.ui.main.MainFragmentActivity
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The schedule tab, shown in the main screen as the tabs host it, for a signed-in visitor of event 101. */
@RunWith(RobolectricTestRunner::class)
class ScheduleFragmentTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * The controller is kept instead of the activity so that teardown can drive the lifecycle and
     * one test can recreate the activity.
     */
    private lateinit var screen: ActivityController<MainFragmentActivity>
    /**
     * Reads through the controller, so after recreate() this returns the new activity.
     */
    private val activity get() = screen.get()
    private lateinit var page: ScheduleFragment

    @Before
    fun showSchedule() {
        standIn = startStandInOnline(app)
        signIn(app, standIn, "anna@example.com", "Vienna2027", 101L)
        screen = Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        page = ScheduleFragment()
        activity.showFragment(page)
        waitFor("schedule tab") { page.isResumed }
    }

    /** Closes the screen and lets Compose finish its frames, so that no pending frame outlives the test. */
    @After
    fun closeScreen() {
        screen.pause().stop().destroy()
        // idleFor advances the paused main looper's clock by one second and runs every task that
        // falls due, including delayed frame callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        standIn.stop()
    }

    /** Like waitFor, with the clock running so that Compose gets its frames. */
    private fun waitForFrames(what: String, condition: () -> Boolean) =
        waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); condition() }

    /**
     * Flattens the semantics tree in preorder, the node itself first.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * The Text property holds a list of annotated strings; nodes without it contribute nothing.
     */
    private fun SemanticsNode.texts(): List<String> =
        all().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The switcher's segments: clickable nodes with their labels. */
    private fun segments(): List<SemanticsNode> {
        // The switcher's first child is the Compose root. Measuring and laying out first makes the
        // semantics tree reflect the latest composition.
        val root = page.binding.scheduleSwitcher.getChildAt(0) as ViewRootForTest
        root.measureAndLayoutForTest()
        // The unmerged tree exposes label nodes separately. The filter keeps nodes that have a
        // click action and text somewhere beneath them, which selects each segment once.
        return root.semanticsOwner.unmergedRootSemanticsNode.all()
            .filter { SemanticsActions.OnClick in it.config && it.texts().isNotEmpty() }
    }

    @Test
    fun showsBothSegmentsAndSwitchingSelectsTheOther() {
        waitForFrames("segments") { segments().size == 2 }
        assertEquals(listOf("My schedule", "Event programme"), segments().map { it.texts().single() })
        // With the fragment as owner, the provider returns the instance held in the fragment's
        // ViewModelStore, creating it if absent.
        val selectedTab = ViewModelProvider(page)[TabSwitcherViewModel::class.java].selectedTab
        assertEquals(0, selectedTab.value)
        assertEquals(0, page.binding.schedulePages.displayedChild)

        // The click action is invoked directly rather than through a touch event.
        segments()[1].config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("event programme shown") { page.binding.schedulePages.displayedChild == 1 }
        assertEquals(1, selectedTab.value)

        segments()[0].config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("meeting list shown") { page.binding.schedulePages.displayedChild == 0 }
        assertEquals(0, selectedTab.value)
    }

    @Test
    fun aHiddenToolbarStaysHiddenWhenTheScreenIsRecreated() {
        activity.showFragment(ScheduleFragment().apply { arguments = bundleOf("ARGS_HIDE_ENTIRE_TOOLBAR" to true) })
        // recreate() builds a new activity that restores the fragment from saved state, so the
        // hide flag must come back from its arguments.
        screen.recreate()
        waitForFrames("the schedule again") { (activity.getCurrentFragment() as? ScheduleFragment)?.isResumed == true }
        waitForFrames("no toolbar") { (activity.getCurrentFragment() as ScheduleFragment).binding.scheduleToolbar.visibility == View.GONE }
    }

    @Test
    fun showingAndSwitchingRecordScreenViews() {
        // Reads the backend's recorded analytics each time it is called and keeps, in order, the
        // screen names of "view" events only.
        val screens = { standIn.data.getAsJsonArray("analytics_events")?.map { it.asJsonObject }.orEmpty()
            .filter { it.get("event").asString == "view" }.map { it.get("screen").asString } }
        // Comparing the whole list requires exactly one view record for showing the page.
        waitFor("schedule view recorded") { screens() == listOf("schedule") }

        // refresh() runs before the switch, so the event programme is recorded when it is left.
        waitForFrames("segments") { segments().size == 2 }
        segments()[1].config[SemanticsActions.OnClick].action!!.invoke()
        segments()[0].config[SemanticsActions.OnClick].action!!.invoke()
        // Checks membership only, since switching may add further entries in any order.
        waitFor("event programme view recorded") { "event_agenda" in screens() }
    }

    @Test
    fun clearRequestDropsTheScheduleFilterOnlyWhenItSaysClear() {
        val store = app.getSharedPreferences("app_properties", Context.MODE_PRIVATE)
        // commit() writes synchronously, so the filter is stored before the results are posted.
        store.edit().putString("SCHEDULE_FILTER", "accepted").commit()

        // Results reach a started listener at once.
        activity.supportFragmentManager.setFragmentResult("SCHEDULE_FRAGMENT_CLEAR_FILTERS_REQUEST_KEY", bundleOf())
        // Without the clear flag in the bundle, the filter stays.
        assertEquals("accepted", store.getString("SCHEDULE_FILTER", null))

        activity.supportFragmentManager.setFragmentResult(
            "SCHEDULE_FRAGMENT_CLEAR_FILTERS_REQUEST_KEY", bundleOf("SCHEDULE_FRAGMENT_CLEAR_FILTERS_BUNDLE_KEY" to true)
        )
        // The clear may happen asynchronously, hence the wait.
        waitFor("filter cleared") { store.getString("SCHEDULE_FILTER", null) == null }
        assertNull(store.getString("SCHEDULE_FILTER", null))
    }

    @Test
    fun fetchRequestAsksTheMeetingListForItsListAndUser() {
        val asked = mutableListOf<String>()
        val manager = activity.supportFragmentManager
        manager.setFragmentResultListener("MEETING_LIST_FRAGMENT_GET_LIST_REQUEST_KEY", activity) { key, bundle ->
            if (bundle.getBoolean("MEETING_LIST_FRAGMENT_GET_LIST_BUNDLE_KEY")) asked += key
        }
        manager.setFragmentResultListener("MEETING_LIST_FRAGMENT_FETCH_USER_REQUEST_KEY", activity) { key, _ -> asked += key }

        // The trigger carries an empty bundle. The assertion below also fixes the order: the list
        // request comes before the user fetch.
        manager.setFragmentResult("SCHEDULE_FRAGMENT_FETCH_SCHEDULE_REQUEST_KEY", bundleOf())
        waitFor("meeting list asked") { asked.size == 2 }
        assertEquals(listOf("MEETING_LIST_FRAGMENT_GET_LIST_REQUEST_KEY", "MEETING_LIST_FRAGMENT_FETCH_USER_REQUEST_KEY"), asked)
    }
}
