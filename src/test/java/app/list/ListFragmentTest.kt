/*
 * Exercises ListFragment under Robolectric against a BackendStandIn that is started before each
 * test and stopped after it. Each test signs in on event 101 and reaches a list either through the
 * more tab's tile or through a session's attendee row. Entries are read from the NativeListAdapter
 * snapshot rather than from rows on screen. Helpers lay out RecyclerViews so that view holders
 * exist, type into the search field and idle the main looper, and open the sort or filter Compose
 * screen and tap texts on it.
 */
package app.list

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.recyclerview.widget.RecyclerView
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.tapText
import app.testing.waitFor
import app.schedule.SessionDetailFragment
import app.thing.ThingDetailFragment
import app.ui.more.MoreFragment
import at.intros.api.models.NativeListModel
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import com.zenredor.ui.main.other.bannerAd.BannerAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The more tab's native list tile "Exhibitors" (list 7 of event 101), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ListFragmentTest {
    private lateinit var standIn: BackendStandIn
    /**
     * Assigned by exhibitors or by the session test, and used directly afterwards for navigation
     * and back handling.
     */
    private lateinit var activity: MainFragmentActivity
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        standIn = startStandInOnline(app)
    }

    @After
    fun stop() = standIn.stop()

    /**
     * findViewHolderForAdapterPosition only finds bound holders, so the list is first laid out
     * 4000 tall. The !! fails the test if no holder exists for that position within that height.
     */
    private fun RecyclerView.rowView(position: Int): View {
        measure(0, 0)
        layout(0, 0, 1000, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads the adapter's snapshot, not the laid-out rows, so entries off screen count too. Each
     * item is cast to NativeListUser, and a featured entry gets a trailing " *", so one person can
     * appear twice, e.g. "Dmitri Volkov *" and "Dmitri Volkov".
     */
    private fun ListFragment.names() =
        (requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as NativeListAdapter).snapshot().items
            .map { (it as NativeListModel.NativeListUser).let { user -> user.name + if (user.isFeaturedThing) " *" else "" } }

    /**
     * Idling the main looper lets work posted by the text change run before the caller checks the
     * result.
     */
    private fun ListFragment.search(text: String) {
        requireView().findViewById<EditText>(R.id.search_edit_text).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs Anna in and opens the more tab's "Exhibitors" tile; waits for its featured and its five entries. */
    private fun exhibitors(): ListFragment {
        activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        val more = MoreFragment()
        activity.showFragment(more)
        waitFor("more tab") { more.view != null }
        val tiles = more.binding.extensionsList
        waitFor("tiles") { tiles.adapter!!.itemCount > 0 }
        // Titles are read from each laid-out tile. If no tile is titled Exhibitors, indexOf gives
        // -1 and rowView fails the test.
        val titles = (0 until tiles.adapter!!.itemCount).map { tiles.rowView(it).findViewById<TextView>(R.id.tile_title).text.toString() }
        tiles.rowView(titles.indexOf("Exhibitors")).performClick()
        waitFor("native list") { (activity.getCurrentFragment() as? ListFragment)?.view != null }
        val list = activity.getCurrentFragment() as ListFragment
        waitFor("list loaded") { list.names().size == 6 }
        return list
    }

    /** Taps the list's [button], then [choices] on the Compose screen it opens. */
    private fun ListFragment.choose(button: Int, vararg choices: String) {
        val host = requireActivity() as MainFragmentActivity
        requireView().findViewById<View>(button).performClick()
        // The wait needs a different current fragment whose view is a ComposeView with exactly one
        // child, the root that tapText searches for the texts.
        waitFor("its screen") { host.getCurrentFragment() != this && (host.getCurrentFragment()?.view as? ComposeView)?.childCount == 1 }
        val root = (host.getCurrentFragment()!!.requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        choices.forEach { tapText(root, it) }
    }

    /**
     * Compares only this view's own visibility, not that of its parents.
     */
    private fun ListFragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun exhibitorsTileListsFeaturedThenAllSearchesFromThreeLettersAndOpensAnEntry() {
        val list = exhibitors()
        // The featured entry comes first, then every entry in the list's own order, the featured
        // one included.
        assertEquals(listOf("Dmitri Volkov *", "Eva Lind", "Ben Okafor", "Dmitri Volkov", "Anna Berger", "Carla Ruiz"), list.names())
        // Loaded: the loading overlay goes, and the indicator in it.
        waitFor("no loading indicator") { !list.requireView().findViewById<View>(R.id.loading_indicator).isShown }

        // Two letters leave the entries unchanged and show the hint, while four letters ("carl")
        // run the search.
        list.search("ca") // two letters: the code's hint, no search
        val hint = list.requireView().findViewById<TextView>(R.id.keep_typing_label)
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals("Keep typing: a search needs three letters", hint.text.toString())
        list.search("carl")
        waitFor("search result") { list.names() == listOf("Carla Ruiz") }

        // After the search one entry remains, so row 1, after the banner in row 0, is that result.
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        rows.rowView(1).performClick() // row 0 is the list's banner
        waitFor("person screen") { activity.getCurrentFragment() is ThingDetailFragment }

        // The list's banner (the event's "lists" ad, a person) is its first row; a tap opens it.
        activity.handleBack()
        // The === check makes sure the same fragment instance came back from the back stack, and
        // the non-empty names that its entries were loaded again.
        waitFor("the list again") { activity.getCurrentFragment() === list && list.names().isNotEmpty() }
        val again = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        (again.rowView(0) as BannerAdView).getChildAt(0).performClick()
        waitFor("the banner's person") { activity.getCurrentFragment() is ThingDetailFragment }
        // Read anew on each call from the backend's analytics_events. A missing array gives an
        // empty list through orEmpty, so the wait keeps polling instead of throwing.
        val events = { standIn.data.getAsJsonArray("analytics_events")?.map { it.asJsonObject.get("event").asString to it.asJsonObject.get("destination").asString }.orEmpty() }
        // Both the banner's impression and its tap must be recorded, each as an event and
        // destination pair.
        waitFor("impression and tap recorded") { ("impression" to "banner_ad") in events() && ("click" to "banner_ad") in events() }
    }

    @Test
    fun theSortSheetOrdersTheListByTheChosenOption() {
        val list = exhibitors()
        // Sorting by name still keeps the featured entry on top and orders only the rest, and the
        // info label then names the chosen sort.
        list.choose(R.id.saf_sort_button, "Name")
        waitFor("by name") { list.names() == listOf("Dmitri Volkov *", "Anna Berger", "Ben Okafor", "Carla Ruiz", "Dmitri Volkov", "Eva Lind") }
        assertEquals("Name", list.requireView().findViewById<TextView>(R.id.saf_info_label).text.toString())
        // Recommended brings back the order the list arrived in.
        list.choose(R.id.saf_sort_button, "Recommended")
        waitFor("the list's own order") { list.names() == listOf("Dmitri Volkov *", "Eva Lind", "Ben Okafor", "Dmitri Volkov", "Anna Berger", "Carla Ruiz") }
    }

    @Test
    fun theFilterScreenShowsTheMatchingEntriesAndTheDisabledFilterButtonResetsIt() {
        val list = exhibitors()
        // The speaker filter keeps two entries and drops the featured one, and the info label
        // joins the filter and the sort with a middle dot.
        list.choose(R.id.saf_filter_button, "speaker", "Apply")
        waitFor("the speakers") { list.names() == listOf("Ben Okafor", "Dmitri Volkov") }
        assertEquals("speaker · Recommended", list.requireView().findViewById<TextView>(R.id.saf_info_label).text.toString())
        list.choose(R.id.saf_filter_button, "speaker", "Lind Foods", "Berger Handel", "Apply")
        waitFor("the two companies") { list.names() == listOf("Eva Lind", "Anna Berger") }
        // This set of choices matches no entry, so the empty state replaces the list.
        list.choose(R.id.saf_filter_button, "speaker", "Apply")
        waitFor("the empty state") { list.shown(R.id.empty_results) && !list.shown(R.id.recycler_view) }
        // Once a filter yields nothing, clicking the filter button resets it rather than opening
        // the screen, and all six entries return.
        list.requireView().findViewById<View>(R.id.saf_filter_button).performClick()
        waitFor("the whole list") { list.names().size == 6 && list.shown(R.id.recycler_view) }
    }

    @Test
    fun sessionAttendeeListShowsItsAttendeesAndSearchesThem() {
        activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        activity.openSessionDetails("S-1")
        // The attendee row becomes visible only once the session has loaded, so the wait checks
        // its visibility and not just that the view exists.
        waitFor("session detail") { (activity.getCurrentFragment() as? SessionDetailFragment)?.view?.findViewById<View>(R.id.sd_attendee_list_container)?.visibility == View.VISIBLE }
        activity.getCurrentFragment()!!.requireView().findViewById<View>(R.id.sd_attendee_list_container).performClick()
        waitFor("attendee list") { (activity.getCurrentFragment() as? ListFragment)?.view != null }
        val list = activity.getCurrentFragment() as ListFragment
        waitFor("attendees") { list.names().isNotEmpty() }
        // Unlike the exhibitors list, this list has no featured entries, so there are no starred
        // names.
        assertEquals(listOf("Anna Berger", "Ben Okafor"), list.names()) // the session's attendees, no featured entries

        list.search("okaf")
        waitFor("search result") { list.names() == listOf("Ben Okafor") }
    }
}
