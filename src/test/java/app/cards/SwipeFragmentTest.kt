package app.cards

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.waitFor
import backend.BackendStandIn
import com.lorentzos.flingswipe.SwipeFlingAdapterView
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The swipe cards page on the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SwipeFragmentTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        standIn = startStandInOnline(app)
    }

    @After
    fun stop() = standIn.stop()

    private fun showCards(activity: MainFragmentActivity): SwipeFragment {
        val page = SwipeFragment()
        activity.showFragment(page)
        // Tests start only once the loading view is gone, so the deck's adapter holds the fetched
        // cards.
        waitFor("cards loaded") { page.view?.findViewById<View>(R.id.loading_view)?.visibility == View.GONE }
        return page
    }

    /**
     * The fling deck that holds the cards; the top card is its selected view.
     */
    private val SwipeFragment.deck get() = requireView().findViewById<SwipeFlingAdapterView>(R.id.swipe_view)

    private fun swipeRight(page: SwipeFragment) {
        // Fires the top card's right fling directly, skipping a drag gesture.
        page.deck.topCardListener.selectRight()
        // Advances the main looper by a second of virtual time so the swipe's handling and any
        // work it posts get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun answers() = standIn.data.getAsJsonArray("answers").map { it.asJsonObject }
        .filter { it.get("from_thing_id").asLong == 1L }.map { it.get("to_thing_id").asLong to it.get("answer").asString }

    @Test
    fun rightSwipeSendsYesAndAMutualYesShowsTheMatch() {
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101)
        // Marks the first-swipe explanation as already seen, so this right swipe sends an answer.
        // commit writes the flag before the page reads it.
        app.getSecurePreferences().edit().putBoolean("FIRST_SWIPE_RIGHT", false).commit()
        val page = showCards(activity)
        assertEquals(2, page.deck.adapter.count) // Ben and Eva

        swipeRight(page)

        waitFor("answer at the backend") { answers().isNotEmpty() }
        assertEquals(listOf(2L to "yes"), answers())
        // Ben had said yes to Anna: the match dialog shows, and his card has left the deck.
        waitFor("match") { page.childFragmentManager.findFragmentByTag(MatchDialogFragment::class.java.name) != null }
        // Waits rather than asserts, because the card leaves the deck after the match, not at
        // once.
        waitFor("his card leaving the deck") { page.deck.adapter.count == 1 }
    }

    @Test
    fun firstRightSwipeOnlyExplainsAndIsRemembered() {
        val page = showCards(startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101))

        swipeRight(page)

        // With the flag not yet set, the first right swipe only turns it false: nothing reaches
        // the backend and both cards stay.
        assertFalse(app.getSecurePreferences().getBoolean("FIRST_SWIPE_RIGHT", true))
        assertTrue(answers().isEmpty())
        assertEquals(2, page.deck.adapter.count)
    }

    @Test
    fun messageFromTheCardsSheetReachesThePersonsChat() {
        val page = showCards(startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 101))

        // Opens the message sheet from the top card; the sheet is then found as the latest dialog
        // shown.
        page.deck.selectedView.findViewById<View>(R.id.card_message_button).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.message_input).setText("See you at booth 12?")
        sheet.findViewById<View>(R.id.send_button).performClick()

        // Ben (the top card) and Anna already chat in this event: the message joins that chat.
        val chat = standIn.data.getAsJsonArray("chats")[0].asJsonObject.getAsJsonArray("messages")
        waitFor("message at the backend") { chat.size() == 3 }
        assertEquals("See you at booth 12?", chat[2].asJsonObject.get("message").asString)
    }

    @Test
    fun cardsTheBackendRefusesShowItsMessage() {
        // Anna is not registered for the Food Fair (103).
        val activity = startSignedIn(app, standIn, "anna@example.com", "Vienna2027", 103)
        // There is no wait for loading here, because the page shows an error snackbar instead of
        // cards.
        activity.showFragment(SwipeFragment())

        waitFor("error message") {
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == "Not registered for this event"
        }
    }

    @Test
    fun noPeopleLeftShowsTheNoMoreSwipesOverlay() {
        // Eva is the only one registered for the Food Fair (103).
        val page = showCards(startSignedIn(app, standIn, "eva@example.com", "Lind2027x", 103))

        // With no one else in the event the deck is empty and the overlay is visible.
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.no_more_swipe_overlay).visibility)
        assertEquals(0, page.deck.adapter.count)
    }
}
