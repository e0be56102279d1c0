package userfeed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cards.SwipeFragment
import app.profile.QrCodeFragment
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.waitFor
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The home feed page on the main screen of anna@example.com in Expo Vienna (101). */
@RunWith(RobolectricTestRunner::class)
class UserFeedFragmentTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        standIn = startStandInOnline(app)
    }

    @After
    fun stop() = standIn.stop()

    /** Shows the feed as the tabs do: added, then made the visible page. */
    private fun showFeed(activity: MainFragmentActivity): RecyclerView {
        val feed = UserFeedFragment()
        activity.showFragment(feed)
        waitFor("feed view") { feed.view != null }
        // Called as the tab pager does for the page it shows, and done before the wait for items.
        feed.setMenuVisibility(true)
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("feed items") { (list.adapter?.itemCount ?: 0) > 0 }
        // Robolectric does no real layout pass here, so without an explicit measure and layout to
        // 1080 by 4000 no rows are bound and every view holder lookup gives null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return list
    }

    /**
     * The !! fails the test when the row at position has no view holder, which means it was not
     * laid out.
     */
    private fun RecyclerView.title(position: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.item_title).text.toString()

    @Test
    fun feedListsPeopleToMeetAndTheUsersMeetingsFromTheBackend() {
        val list = showFeed(startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101))

        // Ben and Eva are registered for the event and not answered yet; Anna has three meetings there, and a scan code.
        assertEquals(6, list.adapter!!.itemCount)
        // The order follows the backend's feed: unanswered people first, then the user's meetings
        // in the event, then the scan code block, so 6 is 2 + 3 + 1.
        assertEquals(listOf("Ben Okafor", "Eva Lind", "Ben Okafor", "Dmitri Volkov", "Eva Lind", "Your scan code"), (0 until 6).map { list.title(it) })
    }

    @Test
    fun showAllOfThePeopleBlockOpensTheSwipeCards() {
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        val list = showFeed(activity)

        // Position 0 is the first people row; clicking its block_action view should switch the
        // activity to the swipe cards.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.block_action).performClick()
        waitFor("swipe cards") { activity.getCurrentFragment() is SwipeFragment }
    }

    @Test
    fun theScanCodeBlockOpensEachUsersOwnCode() {
        // Two users in turn against the same backend, each expecting its own scan code in the last
        // feed row.
        for ((email, password, code) in listOf(Triple("anna@example.com", "Vienna2027", "SCAN-0001"), Triple("ben@example.com", "Devices42", "SCAN-0002"))) {
            val activity = startSignedIn(app, standIn, email, password, 101)
            val list = showFeed(activity)
            // The last block: the signed-in user's own code.
            fun last() = list.run { measure(0, 0); layout(0, 0, 1080, 4000); findViewHolderForAdapterPosition(adapter!!.itemCount - 1)!!.itemView }
            // last() measures and lays out again on every call, because the code row can be bound
            // after the first layout; the wait polls until its subtitle shows this user's code.
            waitFor("$email's code in the feed") { last().findViewById<TextView>(R.id.item_subtitle).text.toString() == code }
            assertEquals("Your scan code", last().findViewById<TextView>(R.id.item_title).text.toString())

            last().findViewById<View>(R.id.item_card).performClick()
            waitFor("$email's code") { activity.getCurrentFragment() is QrCodeFragment }
            // The scan code reaches QrCodeFragment as its ARGS_SCAN_ID argument.
            assertEquals(code, activity.getCurrentFragment()!!.requireArguments().getString("ARGS_SCAN_ID"))
            // Finished so that the next pass of the loop works only on the activity that
            // startSignedIn returns for the next user.
            activity.finish()
        }
    }
}
