/*
 * Drives the main activity under Robolectric against a local backend server to check the
 * conversation screen for chat 2: its messages and title, sending, the empty-message error,
 * real-time arrivals and accepting a meeting request. Before each test, start signs in, removes
 * one seeded meeting and stores the real-time credentials. Each test then opens the chat from the
 * chat list and waits until the screen's view model has its user. The backend's data is only
 * edited inside synchronized on the backend object. Every view lookup goes through page(), which
 * reads whichever fragment is current, so each step first waits for the right fragment.
 */
package app.chat2

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.testing.signIn
import app.testing.startStandInOnline
import app.testing.waitFor
import backend.BackendStandIn
import com.google.gson.JsonParser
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
import org.robolectric.shadows.ShadowToast

/** The conversation of eva@example.com with Ben Okafor (chat 2: two unread messages from him), opened from the chat list. */
@RunWith(RobolectricTestRunner::class)
class ChatConversationFragmentTest {
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric has set
     * up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    private lateinit var standIn: BackendStandIn
    private lateinit var activity: MainFragmentActivity

    @Before
    fun start() {
        // The server started here is stopped in stop after every test, whatever the test's
        // outcome.
        standIn = startStandInOnline(app)
        signIn(app, standIn, "eva@example.com", "Lind2027x", 101L)
        // Eva has no meeting with Ben here: the seed's meeting 4 (her request to him) is the meeting list's.
        synchronized(standIn) { standIn.data.getAsJsonArray("meetings").let { it.remove(it.first { m -> m.asJsonObject.get("meeting_id").asInt == 4 }) } }
        // Sign-in keeps the real-time credentials too.
        app.getSecurePreferences().edit().putString("CHAT_IDENTITY_ID", "local:5").putString("CHAT_TOKEN", "t").commit()
    }

    @After
    fun stop() = standIn.stop()

    /**
     * Both !! and requireView throw when no fragment or no view is current yet, which is why
     * callers wrap these reads in waitFor or call them only after one.
     */
    private fun page() = activity.getCurrentFragment()!!.requireView()

    /** The main screen's chat list, and Ben's chat tapped in it. */
    private fun openChatWithBen() {
        activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        activity.openChatList()
        waitFor("two chats") { activity.getCurrentFragment() is ChatListFragment && chatRows().childCount == 2 }
        // Child 1 is the second row. The list orders newest first, so this is the older chat, the
        // one that arrives with two unread messages.
        chatRows().getChildAt(1).performClick()
        waitFor("Ben's messages") { activity.getCurrentFragment() is ChatConversationFragment && messages().size == 2 }
        // A message sent before the signed-in user has loaded goes out with sender 0 (as the view model says).
        val fragment = activity.getCurrentFragment()!!
        waitFor("the signed-in user") { androidx.lifecycle.ViewModelProvider(fragment)[ChatConversationViewModel::class.java].user.value != null }
    }

    /**
     * Both the chat list and the conversation use R.id.recycler_view, so this returns the chat
     * rows only while the list is the current fragment.
     */
    private fun chatRows() = page().findViewById<RecyclerView>(R.id.recycler_view)

    /** The chat list's rows: each person's name to the visibility of the row's unread mark. */
    private fun unreadMarks(): Map<String, Int> = (0 until chatRows().childCount).map { chatRows().getChildAt(it) }.associate {
        it.findViewById<TextView>(R.id.chat_name).text.toString() to it.findViewById<View>(R.id.chat_unread_count).visibility
    }

    /**
     * A row counts as the user's own when its right-hand container is visible; its text then gets
     * a "me: " prefix. A sent "Hi" reads "me: Hi", while an incoming "Hi" reads just "Hi".
     */
    private fun messages(): List<String> = page().findViewById<RecyclerView>(R.id.recycler_view).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            val own = row.findViewById<View>(R.id.right_message_container).visibility == View.VISIBLE
            (if (own) "me: " else "") + row.findViewById<TextView>(if (own) R.id.right_message_text else R.id.left_message_text).text
        }
    }

    /**
     * chat_id is compared as a string, and first throws NoSuchElementException if the seed has no
     * chat "2". Callers hold the backend lock when they read or change the result.
     */
    private fun chat2() = standIn.data.getAsJsonArray("chats").map { it.asJsonObject }.first { it.get("chat_id").asString == "2" }

    /**
     * The text is placed in the input before the click, since the send button takes whatever the
     * input holds at that moment.
     */
    private fun send(text: String) {
        page().findViewById<EditText>(R.id.message_input).setText(text)
        page().findViewById<View>(R.id.send_button).performClick()
    }

    @Test
    fun openingAChatShowsItsMessagesAndClearsItsUnreadCount() {
        openChatWithBen()
        assertEquals(listOf("Eva, do you deliver to Vienna?", "It is for our canteen."), messages())
        assertEquals("Ben Okafor", page().findViewById<TextView>(R.id.title_text).text.toString())
        // Because start removed the seeded meeting between the two, the banner offers to request
        // one rather than showing a pending request.
        waitFor("the meeting request banner") { page().findViewById<TextView>(R.id.text_view)?.text?.toString() == "Request a meeting" }
        // A new message that the list stores unread before the open chat reads it (no real-time event: the list's answer comes first).
        val list = activity.supportFragmentManager.fragments.first { it is ChatListFragment }
        synchronized(standIn) {
            // Every existing real-time cursor is set to 1000, so the message with id 100 added
            // next does not come through the real-time path. The ?. skips this when no
            // subscription has created the cursors yet.
            standIn.data.getAsJsonObject("realtime_cursors")?.let { cursors -> cursors.keySet().toList().forEach { cursors.addProperty(it, 1000) } }
            chat2().getAsJsonArray("messages").add(JsonParser.parseString(
                """{"id": 100, "sender_id": 2, "message": "Great, see you on Tuesday!", "date_created": 1796001300}"""))
        }
        // An empty bundle is enough to make the listening chat list fetch again.
        activity.supportFragmentManager.setFragmentResult("FETCH_CHAT_LIST_REQUEST_KEY", Bundle())
        waitFor("Ben's chat stored unread") {
            // A count of 1 proves the list stored the new message as unread before the
            // conversation has fetched it.
            ViewModelProvider(list)[ChatListViewModel::class.java].chat.value?.firstOrNull { it.name == "Ben Okafor" }?.newMessagesCount == 1
        }
        // Only now does the open conversation fetch, so it reads a message the list already
        // counted.
        activity.supportFragmentManager.setFragmentResult("FETCH_CHAT_MESSAGES_REQUEST_KEY", Bundle())
        waitFor("the new message") { messages().size == 3 }
        activity.handleBack()
        waitFor("no unread messages in the list") {
            // childCount == 2 makes sure both rows are bound before their unread marks are read.
            // GONE proves that reading the message in the open chat cleared the stored count.
            activity.getCurrentFragment() is ChatListFragment && chatRows().childCount == 2 && unreadMarks()["Ben Okafor"] == View.GONE
        }
    }

    @Test
    fun aSentMessageReachesTheBackendForBen() {
        openChatWithBen()
        send("Yes, we deliver to Vienna.")
        waitFor("the sent message") { messages().lastOrNull() == "me: Yes, we deliver to Vienna." }
        val last = synchronized(standIn) { chat2().getAsJsonArray("messages").last().asJsonObject }
        // Comparing a pair checks text and sender in one assertion. Sender 5 is the same number as
        // in the chat identity "local:5" stored in start, so the message went out as the signed-in
        // user.
        assertEquals("Yes, we deliver to Vienna." to 5L, last.get("message").asString to last.get("sender_id").asLong)
        // The input is expected to be cleared after a successful send.
        assertEquals("", page().findViewById<EditText>(R.id.message_input).text.toString())
        activity.handleBack()
        waitFor("the sent message in the list") {
            activity.getCurrentFragment() is ChatListFragment &&
                chatRows().getChildAt(0)?.findViewById<TextView>(R.id.chat_last_message)?.text?.toString() == "Yes, we deliver to Vienna."
        }
    }

    @Test
    fun anEmptyMessageShowsTheError() {
        openChatWithBen()
        send("")
        // The toast text is the only trace of the refusal, and the unchanged count of 2 shows
        // nothing was added locally.
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == "Something went wrong. Please try again." }
        assertEquals(2, messages().size)
    }

    @Test
    fun aMessageFromBenArrivesInRealTimeAndOnlyHis() {
        openChatWithBen()
        // The messages below are added only after the screen has subscribed, which the backend
        // marks by creating realtime_cursors.
        waitFor("the real-time subscription") { synchronized(standIn) { standIn.data.has("realtime_cursors") } }
        synchronized(standIn) {
            // Carla's message (her chat with Eva) comes first and belongs to another conversation.
            standIn.data.getAsJsonArray("chats").map { it.asJsonObject }.first { it.get("chat_id").asString == "3" }.getAsJsonArray("messages")
                .add(JsonParser.parseString("""{"id": 99, "sender_id": 3, "message": "See you at the clinic", "date_created": 1796001250}"""))
            chat2().getAsJsonArray("messages").add(JsonParser.parseString(
                """{"id": 100, "sender_id": 2, "message": "Great, see you on Tuesday!", "date_created": 1796001300}"""))
        }
        waitFor("Ben's new message") { messages().lastOrNull() == "Great, see you on Tuesday!" }
        // Three rather than four proves the message in chat 3 was not shown in this conversation.
        assertEquals(3, messages().size)
        // Read in the open chat: back in the list, only Carla's chat counts an unread message.
        activity.handleBack()
        waitFor("Ben's chat read, Carla's not") {
            activity.getCurrentFragment() is ChatListFragment && chatRows().childCount == 2 &&
                unreadMarks().let { it["Ben Okafor"] == View.GONE && it.values.count { v -> v == View.VISIBLE } == 1 }
        }
    }

    @Test
    fun aMeetingRequestFromBenIsAcceptedInTheChat() {
        // A pending meeting in container 101 (the event from sign-in), requested by user 2 of user
        // 5. Its recipient's attendee entry is still pending, so the chat shows it as a request to
        // answer.
        val meeting = JsonParser.parseString(
            """{"meeting_id": 9, "container_id": 101, "type": "meeting", "status": "pending", "location": "Hall B",
               "date_start": 1804762800, "date_end": 1804764600, "timezone": "Europe/Vienna", "message": "Lunch?",
               "organizer_id": "2", "requestor_id": "2", "recipient_id": "5",
               "attendees": [{"thing_id": "2", "status": "accepted"}, {"thing_id": "5", "status": "pending"}]}""").asJsonObject
        // The meeting is added before the chat opens, so the screen's first meeting load finds it.
        synchronized(standIn) { standIn.data.getAsJsonArray("meetings").add(meeting) }
        openChatWithBen()
        waitFor("the meeting request") { page().findViewById<TextView>(R.id.status_text)?.text?.toString() == "wants to meet you" }
        assertEquals("Hall B", page().findViewById<TextView>(R.id.location_text).text.toString())
        page().findViewById<View>(R.id.accept_button).performClick()
        // The same JsonObject sits in the backend's meetings array, so an in-place status change
        // by the server is visible here. It is read under the lock.
        waitFor("the acceptance at the backend") { synchronized(standIn) { meeting.get("status").asString == "accepted" } }
        // A hidden action row shows the screen dropped the accept and decline choices after the
        // acceptance.
        assertEquals(View.GONE, page().findViewById<View>(R.id.action_row).visibility)
    }

}
