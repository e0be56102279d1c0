/*
 * Walks the floor plan opened from the more tab's tile. It checks the location notice, booths that
 * open a web page, a booth that opens a person screen, and that the notice does not return on a
 * second visit. The test shows MoreFragment itself. openPlan lays out the tile list, taps the tile
 * and waits until the FplanView has its five children, and booth picks one of them by the start of
 * its text. Going back uses the activity's OnBackPressedDispatcher, and each step waits for the
 * expected current fragment before the next click.
 */
package app.floorplan

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.testing.signIn
import app.testing.startStandInOnline
import app.testing.waitFor
import app.ui.more.MoreFragment
import backend.BackendStandIn
import com.expofp.fplan.FplanView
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
import org.robolectric.Shadows.shadowOf

/** The floor plan from the more tab's "Hall plan" tile (Expo Vienna 2027, anna@example.com). */
@RunWith(RobolectricTestRunner::class)
class FloorPlanFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val standIn: BackendStandIn = startStandInOnline(app)

    @After
    fun stopBackend() = standIn.stop()

    private fun MainFragmentActivity.snackbarText(): TextView? =
        window.decorView.findViewById<TextView>(R.id.snackbar_text)?.takeIf { it.isShown }

    /** Taps the tile and waits for the plan's rows (its hall and four booths). */
    private fun openPlan(activity: MainFragmentActivity, more: MoreFragment): FplanView {
        val tiles = more.binding.extensionsList
        waitFor("tiles") { tiles.adapter!!.itemCount > 0 }
        // A fixed layout size lets the list bind a holder for every tile; without it
        // findViewHolderForAdapterPosition could return null.
        tiles.measure(0, 0)
        tiles.layout(0, 0, 1000, 4000)
        val tile = (0 until tiles.adapter!!.itemCount).map { tiles.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.tile_title).text == "Hall plan" }
        tile.performClick()
        waitFor("floor plan") { activity.getCurrentFragment() is FloorPlanFragment }
        val plan = activity.getCurrentFragment()!!.requireView().findViewById<FplanView>(R.id.floor_plan_view)
        waitFor("booths") { plan.childCount == 5 }
        return plan
    }

    private fun booth(plan: FplanView, name: String): View =
        (0 until plan.childCount).map { plan.getChildAt(it) as TextView }.first { it.text.startsWith(name) }

    @Test
    fun boothsOpenTheirPagesAndExhibitorsAndTheLocationNoticeShowsOnce() {
        signIn(app, standIn, "anna@example.com", "Vienna2027", 101L)
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val more = MoreFragment()
        activity.showFragment(more)
        waitFor("event shown") { more.view != null && more.binding.eventName.text.toString() == "Expo Vienna 2027" }

        var plan = openPlan(activity, more)
        assertEquals("Hall plan", activity.getCurrentFragment()!!.requireView().findViewById<TextView>(R.id.title).text.toString())
        waitFor("location notice") { activity.snackbarText() != null }
        assertTrue(activity.snackbarText()!!.text.contains("settings"))
        // The snackbar's action button closes the notice.
        activity.window.decorView.findViewById<View>(R.id.snackbar_action).performClick()
        waitFor("notice closed") { activity.snackbarText() == null }

        // Each of these booths opens its own page. Going back after each one leaves the same plan
        // for the next click.
        for ((name, url) in listOf("A03" to "https://events.example/guide", "A04" to "https://events.example/cloakroom")) {
            booth(plan, name).performClick()
            waitFor("page $url") {
                (activity.getCurrentFragment() as? WebViewFragment)?.view?.findViewById<WebView>(R.id.web_view)
                    ?.let { shadowOf(it).lastLoadedUrl } == url
            }
            activity.onBackPressedDispatcher.onBackPressed()
            waitFor("back on the plan") { activity.getCurrentFragment() is FloorPlanFragment }
        }

        booth(plan, "A01").performClick()
        // This booth belongs to an exhibitor, so it opens the person screen rather than a web
        // page.
        waitFor("the exhibitor's person screen") { activity.getCurrentFragment() is app.thing.ThingDetailFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("back on the plan") { activity.getCurrentFragment() is FloorPlanFragment }

        // Back from the plan returns to the more tab, where the tile is tapped a second time.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("back on the tab") { activity.getCurrentFragment() === more }
        plan = openPlan(activity, more)
        // A waitFor cannot prove that something never appears, so the looper is run for a while
        // first to give a notice the chance to show.
        repeat(20) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(null, activity.snackbarText())
        // The reopened plan again has its hall and four booths.
        assertEquals(5, plan.childCount)
    }
}
