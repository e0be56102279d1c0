/*
 * Tests ThingDetailFragment, the screen for one person, reached by tapping a row in a
 * UserListFragment on the main activity. It covers profile sections and extra links, meetings with
 * the person and their reload on a data-changed result, and the action buttons with their outcomes
 * in the people lists and the BackendStandIn data. Each test signs in with the event row stored,
 * opens a list, picks a person by name and then waits on views, because every section loads from
 * the backend. Some tests edit the BackendStandIn data mid-test so that the backend answers
 * differently.
 */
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
import app.chat2.ChatConversationFragment
import app.meeting2.CreateMeetingFragment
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
        // The list fragment appears only after its transaction runs, so the wait is for its view,
        // not just the fragment.
        waitFor("people list") { (activity.getCurrentFragment() as? UserListFragment)?.view != null }
        val list = activity.getCurrentFragment() as UserListFragment
        val people = list.requireView().findViewById<RecyclerView>(R.id.users_rv)
        // The adapter's snapshot holds only the items loaded so far; the wait lasts until the
        // named person is among them.
        waitFor("list") { (people.adapter as UserAdapter).snapshot().items.any { it.name == name } }
        val position = (people.adapter as UserAdapter).snapshot().items.indexOfFirst { it.name == name }
        // The row for that position must already be laid out, or findViewHolderForAdapterPosition
        // returns null and the !! throws.
        people.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitFor("person screen") { (activity.getCurrentFragment() as? ThingDetailFragment)?.view != null }
        return activity.getCurrentFragment()!!.requireView()
    }

    /**
     * Reads the row_title of every adapter position in the given RecyclerView, in order. All rows
     * must be laid out.
     */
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
        // The web view receives the social link as its "url" argument.
        assertEquals("https://social.example/@dvolkov", activity.getCurrentFragment()!!.requireArguments().getString("url"))
        // Back returns to the person screen, whose view is still used below.
        activity.handleBack()

        assertEquals(listOf("Carla Ruiz"), person.rows(R.id.relationships))
        person.findViewById<RecyclerView>(R.id.relationships).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Waiting on the USER_ID argument proves that a new person screen opened for the related
        // person, not that the old one stayed current.
        waitFor("Carla's screen") { (activity.getCurrentFragment() as? ThingDetailFragment)?.arguments?.getLong("USER_ID") == 3L }
    }

    @Test
    fun personShowsTheMeetingsWithTheUser() {
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        val person = openPerson(activity, "Ben Okafor") { openScanned() }

        waitFor("meetings") { person.findViewById<View>(R.id.meetings).visibility == View.VISIBLE }
        val meeting = person.findViewById<RecyclerView>(R.id.meetings).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Accepted · Location: Booth 12", meeting.findViewById<TextView>(R.id.row_detail).text.toString())

        // The meeting is gone at the backend; a change on another screen reloads the meetings.
        synchronized(standIn) { standIn.data.getAsJsonArray("meetings").remove(0) }
        // A data-changed result with the flag set makes the screen load the meetings again. With
        // the only meeting removed, the section hides.
        activity.supportFragmentManager.setFragmentResult("THING_DETAILS_FRAGMENT_KEY_DATA_CHANGED", androidx.core.os.bundleOf("THING_DETAILS_FRAGMENT_BUNDLE_KEY" to true))
        waitFor("no meetings") { person.findViewById<View>(R.id.meetings).visibility == View.GONE }
    }

    // The person screen's actions (ThingActions on ThingViewModel)

    private fun View.tap(button: Int) = findViewById<View>(button).performClick()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The names the people list [list] shows, once loaded. */
    private fun listed(activity: MainFragmentActivity, list: String): List<String> {
        activity.openContactList(list)
        // The list type is checked because the fragment of a previously opened list may still be
        // current. A hidden loading indicator marks the list as loaded.
        waitFor("people list") {
            (activity.getCurrentFragment() as? UserListFragment)?.takeIf { it.arguments?.getString("BUNDLE_INTERESTED_TYPE") == list }
                ?.view?.findViewById<View>(R.id.loading_pb)?.visibility == View.GONE
        }
        val people = activity.getCurrentFragment()!!.requireView().findViewById<RecyclerView>(R.id.users_rv)
        // Going back after reading returns the caller to where it was.
        return (people.adapter as UserAdapter).snapshot().items.map { it.name!! }.also { activity.handleBack() }
    }

    /** Opens [name] from the scanned list, taps [button] and waits until the connection line reads [status] (if given). */
    private fun act(activity: MainFragmentActivity, name: String, button: Int, status: String?): View =
        openPerson(activity, name) { openScanned() }.apply {
            // Ready means the name is shown and the skip button is enabled.
            waitFor("$name's actions") { text(R.id.thing_name) == name && findViewById<View>(R.id.thing_skip_button).isEnabled }
            tap(button)
            // A null status skips this wait, for actions that change no connection line.
            status?.let { waitFor("$name: $it") { text(R.id.connection_status) == it } }
        }

    @Test
    fun interestedAndConnectPutPeopleUnderInterestedAndSkipUnderSkipped() {
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        act(activity, "Eva Lind", R.id.thing_interested_button, "You are interested")
        // Two backs leave the person screen and then the list.
        activity.handleBack(); activity.handleBack()
        act(activity, "Ben Okafor", R.id.thing_connect_button, "You are connected") // Ben answered Anna yes
        activity.handleBack(); activity.handleBack()
        // Sorted, because only membership is tested, not list order.
        assertEquals(listOf("Ben Okafor", "Eva Lind"), listed(activity, "interested").sorted())

        for (name in listOf("Eva Lind", "Ben Okafor")) {
            val person = act(activity, name, R.id.thing_skip_button, "You skipped this person")
            waitFor("skip sent") { person.text(R.id.action_message) == "This person is now among your skipped people." }
            activity.handleBack(); activity.handleBack()
        }
        assertEquals(listOf("Ben Okafor", "Eva Lind"), listed(activity, "skipped").sorted())
        // Skipping both people also took them off the interested list.
        assertEquals(emptyList<String>(), listed(activity, "interested"))
    }

    @Test
    fun reportReachesTheOrganisersAndMessageOpensTheChat() {
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        for (name in listOf("Ben Okafor", "Eva Lind")) {
            val person = act(activity, name, R.id.thing_flag_button, null)
            waitFor("report taken") { person.text(R.id.action_message) == "Thank you. The organisers will look into your report." }
            activity.handleBack(); activity.handleBack()
        }
        // The backend stores one flag per report, in report order, with the reported person's id.
        assertEquals(listOf(2L, 5L), standIn.data.getAsJsonArray("flags").map { it.asJsonObject.get("thing_id").asLong })

        openPerson(activity, "Eva Lind") { openScanned() }.tap(R.id.thing_message_button)
        waitFor("chat") { activity.getCurrentFragment() is ChatConversationFragment }
    }

    @Test
    fun aRefusedAnswerShowsTheBackendsMessage() {
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        val person = openPerson(activity, "Eva Lind") { openScanned() }
        waitFor("Eva's actions") { person.text(R.id.thing_name) == "Eva Lind" && person.findViewById<View>(R.id.thing_interested_button).isEnabled }
        // Account 1's first container registration is removed at the backend before the tap.
        standIn.data.getAsJsonArray("accounts").map { it.asJsonObject }.first { it.get("id").asLong == 1L }
            .getAsJsonArray("containers").remove(0) // Anna's registration for event 101 ends
        person.tap(R.id.thing_interested_button)
        waitFor("error") { person.text(R.id.action_message) == "Not registered for this event" }
        // After a refused answer the connection line stays empty.
        assertEquals("", person.text(R.id.connection_status))
    }

    @Test
    fun meetingRequestOpensTheRequestScreenWithinTheLimitElseSaysTheLimit() {
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        val person = openPerson(activity, "Eva Lind") { openScanned() }
        waitFor("Eva's actions") { person.text(R.id.thing_name) == "Eva Lind" }
        person.tap(R.id.thing_meeting_button)
        waitFor("request screen") { activity.getCurrentFragment() is CreateMeetingFragment }
        // The request screen receives the person as a serialised User under "user".
        assertEquals(5L, (activity.getCurrentFragment()!!.requireArguments().getSerializable("user") as at.intros.api.models.User).id)
        activity.handleBack()
        waitFor("the person screen again") { activity.getCurrentFragment() is ThingDetailFragment }

        // A limit of 0 means any new request exceeds it.
        synchronized(standIn) { standIn.data.addProperty("meeting_request_limit", 0) }
        person.tap(R.id.thing_meeting_button)
        waitFor("limit text") { person.text(R.id.action_message) == "You can have at most 0 meeting requests waiting for an answer." }
        // When the limit is hit, the person screen stays current instead of opening the request
        // screen.
        assertEquals(ThingDetailFragment::class.java, activity.getCurrentFragment()?.javaClass)
    }
}
