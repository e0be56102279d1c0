/*
 * Runs the main screen's TabsFragment under Robolectric after a sign-in against a local
 * BackendStandIn. The tests check which pages the pager holds for different accounts and events,
 * the toolbar badges and header colour, tab taps and back handling, and where the search bar sends
 * queries. Each test stores the token and event id before the activity is built, so the activity
 * opens directly on the tabs. Pages and badges load asynchronously, so every check that depends on
 * backend data first polls with waitFor, which runs the main looper between checks. The backend
 * starts with each test instance and stops in stopBackend.
 */
package app.tabs

import app.testing.signIn
import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import app.pager.TabsPagerAdapter
import app.placeholder.PlaceholderFragment
import app.testing.startStandInOnline
import app.testing.waitFor
import app.cards.SwipeFragment
import app.chat2.ChatListFragment
import app.notifications.NotificationListFragment
import app.tabswitcher.ScheduleFragment
import app.ui.more.MoreFragment
import userfeed.UserFeedFragment
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.ui.main.MainFragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tabs screen as the main screen shows it after sign-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TabsFragmentTest {
    /**
     * This is a getter, so each access reads the application Robolectric created for the running
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * This runs when JUnit creates the test instance, which happens once per test method. Each
     * test therefore gets a fresh backend on a free port and cleared secure preferences.
     */
    private val standIn: BackendStandIn = startStandInOnline(app)

    @After
    fun stopBackend() = standIn.stop()

    /** Signs [email] in at the stand-in, in [eventId], and starts the main screen. */
    private fun startSignedIn(email: String, password: String, eventId: Long): MainFragmentActivity {
        // The sign-in must be stored before the activity is built. setup() then runs the activity
        // through create, start and resume.
        signIn(app, standIn, email, password, eventId)
        return Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
    }

    /**
     * Throws ClassCastException if the main screen shows anything other than a TabsFragment.
     */
    private val MainFragmentActivity.tabs get() = getCurrentFragment() as TabsFragment

    /** The screen's views (enableSwipe hands the binding on; swiping is on anyway). */
    private val TabsFragment.screen get() = enableSwipe()

    /**
     * Lists the pager's fragments in position order. Until the adapter is a TabsPagerAdapter the
     * result is an empty list, not an exception, so waitFor conditions can poll it. A null
     * fragment at any position below itemCount throws.
     */
    private fun TabsFragment.pages() = (screen.viewPager.adapter as? TabsPagerAdapter)
        ?.let { adapter -> (0 until adapter.itemCount).map { adapter.getFragment(it)!! } }.orEmpty()

    @Test
    fun hostedBuyerGetsPlaceholderPagesAndTheBadgesOfTheEvent() {
        // anna@example.com takes part in Expo Vienna's hosted-buyer programme and is visible there (chat).
        val activity = startSignedIn("anna@example.com", "Vienna2027", 101L)
        val tabs = activity.tabs
        // Checks both the count and the first page's type. With chat visible, this account's event
        // yields five pages, the first of them a placeholder.
        waitFor("the event's pages with chat") { tabs.pages().size == 5 && tabs.pages()[0] is PlaceholderFragment }
        assertTrue(tabs.pages().take(4).all { it is PlaceholderFragment })
        assertTrue(tabs.pages()[4] is MoreFragment)
        val screen = tabs.screen
        // The chats entry is shown because the account is visible in the event.
        assertEquals(View.VISIBLE, screen.toolbarChatsFl.visibility)

        // Two unread notifications, one chat with an unread message, one meeting awaiting Anna's answer.
        waitFor("notifications badge") { screen.toolbarNotificationsBadge.root.visibility == View.VISIBLE }
        waitFor("chats badge") { screen.toolbarChatsBadge.root.visibility == View.VISIBLE }
        waitFor("meetings badge") { screen.toolbarMeetingsBadge.root.visibility == View.VISIBLE }
        // The counts are compared as exact label strings, so a badge must render the plain number.
        assertEquals("2", screen.toolbarNotificationsBadge.countLabel.text.toString())
        assertEquals("1", screen.toolbarChatsBadge.countLabel.text.toString())
        assertEquals("1", screen.toolbarMeetingsBadge.countLabel.text.toString())

        // The header in the event's main colour.
        assertEquals(Color.parseColor("#1565C0"), (screen.headerBackground.background as ColorDrawable).color)

        // Showing the notifications page (a placeholder here) asks for the right to post them.
        assertNull(shadowOf(activity).lastRequestedPermission)
        // In this five-page layout the notifications tab is position 3.
        screen.toolbarNotificationsFl.performClick()
        assertEquals(3, screen.viewPager.currentItem)
        // No permission was requested before the tap (see the assertNull above), so this request
        // comes from showing the notifications page.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        // Tapping a tab shows its page; back returns to the first page, then leaves.
        screen.toolbarMoreFl.performClick()
        assertEquals(4, screen.viewPager.currentItem)
        // currentItem changes at once, but the page's fragment becomes the current tab only after
        // the looper has run, hence the wait.
        waitFor("the more page shown") { activity.isCurrentTab(tabs.pages()[4]) }
        screen.toolbarMeetingsFl.performClick()
        assertEquals(2, screen.viewPager.currentItem)
        // Back from position 2 goes to position 0, not to the previously shown position 4. The
        // activity keeps running, because only a back from the first page leaves.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(0, screen.viewPager.currentItem)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun searchBarHandsTheQueryToChatSearchOnTheChatTabElseToGlobalSearch() {
        val activity = startSignedIn("anna@example.com", "Vienna2027", 101L)
        val tabs = activity.tabs
        waitFor("the event's pages with chat") { tabs.pages().size == 5 }
        val screen = tabs.screen
        val bar = screen.searchBar
        val global = mutableListOf<String?>()
        val chat = mutableListOf<String?>()
        // Both listeners use the activity as lifecycle owner and append every result posted under
        // their keys. The lists keep the history, and last() gives the latest query.
        activity.supportFragmentManager.setFragmentResultListener("GLOBAL_SEARCH_REQUEST_KEY", activity) { _, result ->
            global += result.getString("GLOBAL_SEARCH_BUNDLE_KEY")
        }
        activity.supportFragmentManager.setFragmentResultListener("SEARCH_CHAT_REQUEST_KEY", activity) { _, result ->
            chat += result.getString("SEARCH_CHAT_BUNDLE_KEY")
        }

        // Focus is search mode: the overlay over the page, cancel instead of the profile icon.
        assertEquals(View.VISIBLE, screen.profileIcon.root.visibility)
        // requestFocus returns true only if the field actually took focus; gaining focus is what
        // switches the bar into search mode.
        assertTrue(bar.globalSearch.requestFocus())
        assertEquals(View.VISIBLE, screen.searchOverlay.visibility)
        assertEquals(View.GONE, screen.profileIcon.root.visibility)
        assertEquals(View.VISIBLE, bar.cancelSearch.visibility)

        // With two characters the keep-typing label stays. At three it hides and the query is
        // posted, so the cutoff lies between two and three characters.
        bar.globalSearch.setText("ab")
        assertEquals(View.VISIBLE, bar.keepTypingLabel.visibility)
        bar.globalSearch.setText("abc")
        assertEquals(View.GONE, bar.keepTypingLabel.visibility)
        assertEquals("abc", global.last())
        // Clearing posts an empty query as well, so global search gets a reset.
        bar.clearSearch.performClick()
        assertEquals("", bar.globalSearch.text.toString())
        assertEquals("", global.last())
        bar.cancelSearch.performClick()
        assertEquals(View.GONE, screen.searchOverlay.visibility)
        assertEquals(View.VISIBLE, screen.profileIcon.root.visibility)
        assertFalse(bar.globalSearch.hasFocus())

        // On the chat tab the chat list itself shows the results.
        screen.toolbarChatsFl.performClick()
        assertTrue(bar.globalSearch.requestFocus())
        // On the chat tab focus does not bring up the overlay, because the chat list shows the
        // results itself.
        assertEquals(View.GONE, screen.searchOverlay.visibility)
        bar.globalSearch.setText("ben")
        assertEquals("ben", chat.last())
        // The global list still ends with the empty query from the earlier clear, so nothing typed
        // here went to global search.
        assertEquals("", global.last())
        bar.cancelSearch.performClick()
        // Cancelling on the chat tab posts an empty chat query.
        assertEquals("", chat.last())
        assertEquals(View.VISIBLE, screen.profileIcon.root.visibility)
    }

    @Test
    fun eventWithHomeFeedStartsOnTheFeedAndEachTabShowsItsPage() {
        // ben@example.com is visible (chat) in Expo Vienna, whose first tab is the home feed.
        val activity = startSignedIn("ben@example.com", "Devices42", 101L)
        val tabs = activity.tabs
        waitFor("the home feed pages with chat") { tabs.pages().size == 5 }
        assertEquals(
            listOf(UserFeedFragment::class, ChatListFragment::class, ScheduleFragment::class, NotificationListFragment::class, MoreFragment::class),
            tabs.pages().map { it::class }
        )
        val screen = tabs.screen
        // The taps are zipped with their expected positions. Home comes last, so the loop visits
        // every other page and ends back on position 0.
        val taps = listOf(screen.toolbarChatsFl, screen.toolbarMeetingsFl, screen.toolbarNotificationsFl, screen.toolbarMoreFl, screen.toolbarHomeFl)
        listOf(1, 2, 3, 4, 0).zip(taps).forEach { (position, tab) ->
            tab.performClick()
            assertEquals(position, screen.viewPager.currentItem)
            waitFor("page $position shown") { activity.isCurrentTab(tabs.pages()[position]) }
            // The schedule brings its own toolbar.
            assertEquals(if (position == 2) View.GONE else View.VISIBLE, screen.topToolbar.visibility)
        }

        // The chat list's "new chat" leads to the home page, where the people are.
        screen.toolbarChatsFl.performClick()
        // The button is looked up by id in the chat list page's own view, which must already exist
        // at this point.
        tabs.pages()[1].requireView().findViewById<View>(com.zenredor.R.id.action_button).performClick()
        assertEquals(0, screen.viewPager.currentItem)
    }

    @Test
    fun eventWithoutHomeFeedOrChatStartsOnTheCardsAndTheLaterTabsMoveUp() {
        // eva@example.com in MedTech Summit: no home feed, and she is not visible to the others there, so no chat.
        val activity = startSignedIn("eva@example.com", "Lind2027x", 102L)
        val tabs = activity.tabs
        // Any pages at all mean the set has loaded; the exact classes are asserted next.
        waitFor("the cards pages") { tabs.pages().isNotEmpty() }
        assertEquals(
            listOf(SwipeFragment::class, ScheduleFragment::class, NotificationListFragment::class, MoreFragment::class),
            tabs.pages().map { it::class }
        )
        val screen = tabs.screen
        // Without chat there is no chats entry, so every later tab sits one position lower:
        // meetings at 1, notifications at 2, more at 3.
        assertEquals(View.GONE, screen.toolbarChatsFl.visibility)
        screen.toolbarMeetingsFl.performClick()
        assertEquals(1, screen.viewPager.currentItem)
        // Confirms the fragment's own idea of the schedule tab follows the shifted index.
        assertTrue(tabs.isScheduleTabSelected())
        screen.toolbarNotificationsFl.performClick()
        assertEquals(2, screen.viewPager.currentItem)
        screen.toolbarMoreFl.performClick()
        assertEquals(3, screen.viewPager.currentItem)
    }
}
