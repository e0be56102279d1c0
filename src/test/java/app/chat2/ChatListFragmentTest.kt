/*
 * Checks the chat list tab against a local backend server: the order of chats and their unread
 * marks, that stored chats stay on screen when the backend is down, and search by name with its
 * minimum query length. Setup signs in, shows a ChatListFragment on the main activity and waits
 * until two rows are drawn. The tests then drive the fragment with fragment results posted on the
 * activity's fragment manager, under the keys the app uses, and read the RecyclerView captured in
 * setup.
 */
package app.chat2

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.testing.startStandInOnline
import app.testing.signIn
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The chat list tab on the main screen of eva@example.com (chats with Ben Okafor and Carla Ruiz). */
@RunWith(RobolectricTestRunner::class)
class ChatListFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private lateinit var standIn: BackendStandIn
    private lateinit var activity: MainFragmentActivity
    /**
     * Reassigned in the offline test, where a second ChatListFragment replaces the first.
     */
    private lateinit var list: RecyclerView

    @Before
    fun startSignedIn() {
        standIn = startStandInOnline(app)
        signIn(app, standIn, "eva@example.com", "Lind2027x", 101L)
        activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        activity.showFragment(ChatListFragment())
        waitFor("chat list") { activity.getCurrentFragment() is ChatListFragment }
        // Captured once after the fragment is current. Helpers such as names read this field, so
        // any test that swaps the fragment must reassign it.
        list = activity.getCurrentFragment()!!.requireView().findViewById(R.id.recycler_view)
        // The tabs screen under this one joins the event at start, which syncs the chats into the database.
        waitFor("two chats") { list.isShown && list.childCount == 2 }
    }

    @After
    fun stop() = standIn.stop()

    /**
     * Reads only attached children, in screen order.
     */
    private fun names() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.chat_name).text.toString() }

    /**
     * The fragment listening for this key receives the query under SEARCH_CHAT_BUNDLE_KEY.
     */
    private fun search(query: String) =
        activity.supportFragmentManager.setFragmentResult("SEARCH_CHAT_REQUEST_KEY", bundleOf("SEARCH_CHAT_BUNDLE_KEY" to query))

    /** Asks the list to reload, as BaseActivity.requestChatList does on a new connection. */
    private fun requestChatList() = activity.supportFragmentManager.setFragmentResult(
        "FETCH_CHAT_LIST_REQUEST_KEY", bundleOf("NEW_CONNECTION_CONTENT_SHOULD_PURGE_CACHE_BUNDLE_KEY" to false))

    @Test
    fun showsTheUsersChatsNewestFirstWithUnreadCounts() {
        assertEquals("Chats", activity.getCurrentFragment()!!.requireView().findViewById<TextView>(R.id.title_text).text.toString())
        // Newest first: the chat with the later last message comes above the other.
        assertEquals(listOf("Carla Ruiz", "Ben Okafor"), names())
        val unread = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.chat_unread_count) }
        // The first chat has nothing unread, so its count view is GONE; the second shows its count
        // of 2.
        assertEquals(listOf(View.GONE, View.VISIBLE), unread.map { it.visibility })
        assertEquals("2", unread[1].text.toString())
        assertEquals("It is for our canteen.", list.getChildAt(1).findViewById<TextView>(R.id.chat_last_message).text.toString())
    }

    @Test
    fun storedChatsStayWhenTheBackendCannotBeReached() {
        // The backend is stopped before the second list exists, so that list's reload can only
        // fail.
        standIn.stop()
        val first = activity.getCurrentFragment()
        activity.showFragment(ChatListFragment())
        // The transaction runs on the main looper; until then the current fragment is still the first list.
        waitFor("second chat list") { activity.getCurrentFragment().let { it !== first && it?.view != null } }
        val fragment = activity.getCurrentFragment() as ChatListFragment
        list = fragment.requireView().findViewById(R.id.recycler_view)
        val states = mutableListOf<Boolean>()
        // observeForever needs no lifecycle owner and collects every value delivered from now on.
        ViewModelProvider(fragment)[ChatListViewModel::class.java].loading.observeForever { states += it }
        // Registering delivers the current value at once, so it is dropped to leave only this
        // reload's values.
        states.clear()
        requestChatList()
        // Only this reload's states count. It ends with false; its true may never arrive: LiveData.postValue hands
        // on only the last value posted before the main thread runs, and a request to a stopped backend can fail
        // (the IO part done before the caller's withContext suspends) before that.
        waitFor("failed reload") { states.lastOrNull() == false }
        // The two rows come from what the first list stored, since the backend is unreachable.
        waitFor("stored chats on screen") { list.isShown && list.childCount == 2 }
        assertEquals(listOf("Carla Ruiz", "Ben Okafor"), names())
    }

    @Test
    fun searchNarrowsTheListToMatchingNames() {
        // The match ignores case: lowercase "carla" finds the capitalised name.
        search("carla")
        waitFor("one chat") { list.childCount == 1 }
        assertEquals(listOf("Carla Ruiz"), names())
        // An empty query brings back the full list rather than hiding it.
        search("")
        waitFor("all chats again") { list.childCount == 2 }
    }

    @Test
    fun searchWithoutMatchShowsTheEmptyState() {
        search("xyz")
        // isShown is false once the list or any parent is not VISIBLE.
        waitFor("list hidden") { !list.isShown }
        assertEquals(View.VISIBLE, activity.getCurrentFragment()!!.requireView().findViewById<View>(R.id.empty_chat_container).visibility)
    }

    @Test
    fun queriesUnderThreeBytesHideListAndEmptyStateUntilTheyGrow() {
        search("ca")
        val empty = activity.getCurrentFragment()!!.requireView().findViewById<View>(R.id.empty_chat_container)
        // Read straight after posting the result, so hiding both views happens during the result
        // delivery itself.
        assertEquals(listOf(View.GONE, View.GONE), listOf(list.visibility, empty.visibility))
        // "é" is one letter but two bytes in UTF-8; "日" is one letter and three bytes.
        search("é")
        // Two bytes is still under the threshold, so the list stays hidden. Counting letters
        // instead of bytes would give the same result here.
        assertEquals(View.GONE, list.visibility)
        search("日")
        // Three bytes reaches the threshold, so the search runs. Matching no name, it shows the
        // empty state.
        waitFor("empty state") { empty.isShown && !list.isShown }
    }
}
