package ui.userlist

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cards.SwipeFragment
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.waitFor
import app.ui.more.MoreFragment
import backend.BackendStandIn
import com.lorentzos.flingswipe.SwipeFlingAdapterView
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The people lists, opened from the "more" tab on the main screen (anna@example.com, event 101), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserListFragmentTest {
    private lateinit var standIn: BackendStandIn
    /**
     * A getter rather than a stored value, so each access asks Robolectric for the application of
     * the test running now; the cast throws if that application is not an App.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        standIn = startStandInOnline(app)
    }

    @After
    fun stop() = standIn.stop()

    /** Taps the more tab's entry [button] and waits for the list it opens to load. */
    private fun openFromMoreTab(activity: MainFragmentActivity, button: Int): UserListFragment {
        val more = MoreFragment()
        activity.showFragment(more)
        // The more tab's buttons exist only once its view is created, so clicking any earlier
        // would fail inside requireView.
        waitFor("more tab") { more.view != null }
        more.requireView().findViewById<View>(button).performClick()
        // The click changes the current fragment after a delay; the safe cast keeps this polling
        // until a UserListFragment is current and has a view.
        waitFor("people list") { (activity.getCurrentFragment() as? UserListFragment)?.view != null }
        // Returned only after the first load has ended, so calling names() on the result sees the
        // people rather than an empty adapter.
        return (activity.getCurrentFragment() as UserListFragment).also { waitForList(it) }
    }

    private fun waitForList(list: UserListFragment) = waitFor("list loaded") {
        // Loading counts as finished only when the progress bar is GONE; INVISIBLE would keep the
        // wait going.
        list.requireView().findViewById<View>(R.id.loading_pb).visibility == View.GONE
    }

    /**
     * Reads the adapter's snapshot rather than the rows on screen, so items that are not laid out
     * still count.
     */
    private fun UserListFragment.names() =
        (requireView().findViewById<RecyclerView>(R.id.users_rv).adapter as UserAdapter).snapshot().items.map { it.name }

    private fun UserListFragment.search(text: String) {
        requireView().findViewById<EditText>(R.id.search_et).setText(text)
        // Running the main looper lets the work that the text change posted there run before the
        // wait for the spinner.
        shadowOf(Looper.getMainLooper()).idle()
        waitForList(this)
    }

    @Test
    fun scannedListShowsThePeopleAndSearchesByNameFromThreeLetters() {
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        val list = openFromMoreTab(activity, R.id.scanned_button)
        assertEquals("Scanned", list.requireView().findViewById<TextView>(R.id.title_tv).text.toString())
        // The two seeded people this user has scanned in event 101, in the adapter's order.
        assertEquals(listOf("Ben Okafor", "Eva Lind"), list.names())

        list.search("Li") // two letters: no search yet
        // The list is unchanged, which shows that a query shorter than three letters leaves the
        // full list in place.
        assertEquals(listOf("Ben Okafor", "Eva Lind"), list.names())
        list.search("Lind")
        // This polls instead of asserting, because the filtered result can arrive after the
        // spinner has already been hidden.
        waitFor("search result") { list.names() == listOf("Eva Lind") }

        list.search("Nobody")
        // When a query matches no one, the list shows the empty-state title instead of rows.
        waitFor("no results") { list.requireView().findViewById<View>(R.id.empty_title_tv).visibility == View.VISIBLE }
        assertEquals("No results", list.requireView().findViewById<TextView>(R.id.empty_title_tv).text.toString())
    }

    @Test
    fun answersOnSwipeCardsShowUnderInterestedAndSkipped() {
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        // Written with commit, which writes synchronously, before the cards fragment is shown, so
        // the fragment reads these values.
        app.getSecurePreferences().edit().putBoolean("FIRST_SWIPE_RIGHT", false).putBoolean("FIRST_SWIPE_LEFT", false).commit()
        val cards = SwipeFragment()
        activity.showFragment(cards)
        // The deck is ready when its adapter holds the two registered people this user has not
        // answered yet.
        waitFor("cards") { cards.view?.findViewById<SwipeFlingAdapterView>(R.id.swipe_view)?.adapter?.count == 2 }
        val deck = cards.requireView().findViewById<SwipeFlingAdapterView>(R.id.swipe_view)
        deck.topCardListener.selectRight() // Ben: yes
        // Advances the main looper by one second of simulated time so the work posted by the swipe
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The top card leaving the adapter shows that the first answer was handled before the
        // second swipe.
        waitFor("Ben answered") { deck.adapter.count == 1 }
        deck.topCardListener.selectLeft() // Eva: no
        // The backend replaces an earlier answer from the same user to the same person, so 3 here
        // means one seeded answer plus the two new ones, with neither replacing another.
        waitFor("answers at the backend") { standIn.data.getAsJsonArray("answers").size() == 3 }

        // The right swipe lists its person under interested and the left swipe lists its person
        // under skipped; each list is reopened through the more tab.
        assertEquals(listOf("Ben Okafor"), openFromMoreTab(activity, R.id.interested_button).names())
        assertEquals(listOf("Eva Lind"), openFromMoreTab(activity, R.id.skipped_button).names())
    }
}
