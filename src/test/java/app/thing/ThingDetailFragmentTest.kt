package app.thing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.waitFor
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import com.zenredor.ui.main.other.webvew.WebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.userlist.UserAdapter
import ui.userlist.UserListFragment

/** The person screen, opened from a people list on the main screen (anna@example.com, event 101), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ThingDetailFragmentTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        standIn = startStandInOnline(app)
    }

    @After
    fun stop() = standIn.stop()

    /** Opens the people list [open] shows and taps the person named [name] in it. */
    private fun openPerson(activity: MainFragmentActivity, name: String, open: MainFragmentActivity.() -> Unit): View {
        activity.open()
        waitFor("people list") { (activity.getCurrentFragment() as? UserListFragment)?.view != null }
        val list = activity.getCurrentFragment() as UserListFragment
        val people = list.requireView().findViewById<RecyclerView>(R.id.users_rv)
        waitFor("list") { (people.adapter as UserAdapter).snapshot().items.any { it.name == name } }
        val position = (people.adapter as UserAdapter).snapshot().items.indexOfFirst { it.name == name }
        people.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitFor("person screen") { (activity.getCurrentFragment() as? ThingDetailFragment)?.view != null }
        return activity.getCurrentFragment()!!.requireView()
    }

    private fun View.rows(list: Int) = findViewById<RecyclerView>(list).let { rv ->
        (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.row_title).text.toString() }
    }

    @Test
    fun speakerShowsSessionsRelationshipsAndLinksWhichOpen() {
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        val person = openPerson(activity, "Dmitri Volkov") { openTag("speaker") }
        waitFor("profile") { person.findViewById<View>(R.id.sessions).visibility == View.VISIBLE }

        assertEquals("Builds sensor labs for trade fairs.", person.findViewById<TextView>(R.id.summary).text.toString())
        assertEquals(listOf("Opening keynote", "Devices in the ward"), person.rows(R.id.sessions))
        assertEquals(listOf("Website", "Email"), person.rows(R.id.non_link_rtms))
        assertEquals(listOf("Keynote slides"), person.rows(R.id.link_rtms))
        val extras = person.findViewById<ViewGroup>(R.id.extras_container)
        assertEquals(listOf("Website", "LinkedIn", "Social media", "Contact"),
            (0 until extras.childCount).map { extras.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() })

        extras.getChildAt(2).performClick() // the social link, not the LinkedIn address
        waitFor("social page") { activity.getCurrentFragment() is WebViewFragment }
        assertEquals("https://social.example/@dvolkov", activity.getCurrentFragment()!!.requireArguments().getString("url"))
        activity.handleBack()

        assertEquals(listOf("Carla Ruiz"), person.rows(R.id.relationships))
        person.findViewById<RecyclerView>(R.id.relationships).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("Carla's screen") { (activity.getCurrentFragment() as? ThingDetailFragment)?.arguments?.getLong("USER_ID") == 3L }
    }

    @Test
    fun personShowsTheMeetingsWithTheUser() {
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        val person = openPerson(activity, "Ben Okafor") { openScanned() }

        waitFor("meetings") { person.findViewById<View>(R.id.meetings).visibility == View.VISIBLE }
        val meeting = person.findViewById<RecyclerView>(R.id.meetings).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Accepted · Location: Booth 12", meeting.findViewById<TextView>(R.id.row_detail).text.toString())
    }
}
