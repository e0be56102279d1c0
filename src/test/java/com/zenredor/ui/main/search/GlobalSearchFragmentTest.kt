/*
 * Exercises global search from the main activity. Each test signs in against a fresh
 * BackendStandIn, waits for the event's tab pages, types a query into the search field and reads
 * the results in the fragment container. Results are found by walking the view tree for visible
 * TextView text, and tapping a row must open the matching detail screen. The empty case checks
 * that the empty container replaces the list.
 */
package com.zenredor.ui.main.search

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.schedule.SessionDetailFragment
import app.tabs.TabsFragment
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.waitFor
import app.thing.ThingDetailFragment
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GlobalSearchFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val standIn: BackendStandIn = startStandInOnline(app)

    @After
    fun stop() = standIn.stop()

    /**
     * Returns the fragment container that shows the results screen; callers then poll it.
     */
    private fun MainFragmentActivity.search(query: String): View {
        // The joined event's pages first: a new set of pages closes the search.
        val tabs = supportFragmentManager.fragments.filterIsInstance<TabsFragment>().single()
        waitFor("the event's pages") { tabs.view != null && tabs.enableSwipe().viewPager.adapter?.itemCount == 5 }
        val field = findViewById<EditText>(R.id.search_input)
        // Focus first, then setText, which runs the field's text listeners.
        field.requestFocus()
        field.setText(query)
        // Runs posted work that is due now without advancing the clock; the waits below advance
        // it.
        ShadowLooper.idleMainLooper()
        return findViewById(R.id.fragment_container)
    }

    /**
     * Only TextViews with isShown true contribute, so hidden parts of a row never match.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> if (isShown) listOf(text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Looks only at the list's attached children, so a row that is not laid out is not found and
     * the result is null.
     */
    private fun View.rowNamed(name: String): View? = findViewById<RecyclerView>(R.id.recycler).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in it.texts() }
    }

    /**
     * Advances the main looper clock 20 ms per poll so delayed work gets its turn.
     */
    private fun idle() = ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)

    @Test
    fun findsPeopleAndSessionsAndOpensThem() {
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        var results = activity.search("ing")
        // "ing" is part of both these session titles but not of the third session's title, which
        // the next line checks is absent.
        waitFor("both sessions") { idle(); results.rowNamed("Opening keynote") != null && results.rowNamed("Buyer speed dating") != null }
        assertEquals(null, results.rowNamed("Devices in the ward"))
        // The keynote row shows the speaker's text as one TextView.
        assertEquals(true, "Dmitri Volkov (Volkov Labs)" in results.rowNamed("Opening keynote")!!.texts())
        results.rowNamed("Buyer speed dating")!!.performClick()
        waitFor("the session detail") { activity.getCurrentFragment() is SessionDetailFragment }

        // Back closes the detail screen, and the search helper runs again to get the container for
        // the next query.
        activity.handleBack()
        results = activity.search("okafor")
        waitFor("the person") { idle(); results.rowNamed("Ben Okafor") != null }
        results.rowNamed("Ben Okafor")!!.performClick()
        waitFor("the person screen") { activity.getCurrentFragment() is ThingDetailFragment }
    }

    @Test
    fun showsTheEmptyScreenWhenNothingIsFound() {
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        val results = activity.search("zzz")
        // The empty container must be shown, with the list set to GONE.
        waitFor("the empty results") { idle(); results.findViewById<View>(R.id.empty_search_container).isShown }
        assertEquals(View.GONE, results.findViewById<View>(R.id.recycler).visibility)
    }
}
