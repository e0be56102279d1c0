/*
 * Shows one conversation with a person, keyed by the thing id in its arguments. Once the view
 * exists, findChat resolves that id to a stored chat id, and that chat's messages then load. Until
 * an id is found, send starts a new chat with the first message instead. Separately, loadPerson
 * fetches the person, and only after that do the meetings load, so the request banner has someone
 * to address. Labels and the theme are cached in fields as they arrive, and meeting views and
 * toasts built later read them, so each view keeps the colours and texts current when it was made.
 */
package app.chat2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.badge.Labels
import app.base.BaseFragment
import app.binding.MeetingBinding
import app.binding.RequestMeetingBinding
import app.container.ContainerEntity
import app.container.accentColor
import app.container.backgroundColor
import app.model.SendResult
import app.ui.applyTypeface
import app.ui.inflater
import app.ui.parseColorOrDefault
import app.ui.setButtonTint
import app.ui.showToast
import at.intros.api.models.ChatMessage
import at.intros.api.models.User
import at.intros.api.models.meeting.Meeting
import com.zenredor.App
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The conversation with a person (MainFragmentActivity.openChat / openChatScreen): the messages of
 * their chat, the meetings with them above it (or the banner to request one), and the message field.
 */
@AndroidEntryPoint(BaseFragment::class)
class ChatConversationFragment : Hilt_ChatConversationFragment() {

    private lateinit var binding: ChatConversationBinding
    private val viewModel: ChatConversationViewModel by viewModels()
    /**
     * The first callback does nothing. The second counts a message as the user's own when its
     * sender equals userId, read at bind time, so before the user loads no message counts as the
     * user's own.
     */
    private val adapter = ChatMessagesAdapter({}, { senderId -> senderId == userId })

    /**
     * Read from the arguments on every access; requireArguments throws if the fragment was never
     * given arguments, as newInstance does.
     */
    private val thingId: Long get() = requireArguments().getLong(ARG_THING_ID)
    /**
     * Null until findChat or startChat yields an id; send uses it to choose between sending into
     * the chat and starting one.
     */
    private var chatId: Long? = null
    private var userId: Long? = null
    private var labels = Labels()
    private var theme: ContainerEntity? = null
    private var person: User? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChatConversationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = requireArguments().getString(ARG_TITLE)
        binding.backButton.setOnClickListener { (activity as? MainFragmentActivity)?.handleBack() }
        // stackFromEnd keeps a short list pinned to the bottom, next to the input, the way a chat
        // reads.
        binding.recyclerView.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        binding.recyclerView.adapter = adapter
        binding.sendButton.setOnClickListener { send() }
        applyTypeface(App.requireInstance().latoRegular, binding.titleText, binding.messageInput, binding.sendButton)
        observeViewModel()
        registerResultListeners()
        // A null result leaves chatId null, so the first send starts the chat.
        viewModel.findChat(thingId).observe(viewLifecycleOwner) { id -> openChat(id) }
    }

    private fun observeViewModel() {
        viewModel.user.observe(viewLifecycleOwner) { user ->
            userId = user?.userId
            // Rows already bound judged ownership against the old userId, so all of them are
            // rebound.
            adapter.notifyDataSetChanged()
        }
        viewModel.translations.observe(viewLifecycleOwner) { translations ->
            labels = translations
            binding.messageInput.hint = labels.messageHint
            binding.sendButton.text = labels.sendLabel
        }
        viewModel.container.observe(viewLifecycleOwner, ::applyTheme)
        viewModel.messages.observe(viewLifecycleOwner) { messages ->
            // Pages come newest first and newer pages are appended: shown oldest first, by id.
            adapter.setMessages(messages.orEmpty().sortedBy { it.id })
            scrollToEnd()
        }
        viewModel.status.observe(viewLifecycleOwner) { sent ->
            sent ?: return@observe
            if (sent.status == SendResult.SUCCESS) {
                // The local copy carries only the sender and the text, so it shows at once without
                // a reload. The input is cleared only on success, so text that failed to send
                // stays for another try.
                adapter.addMessage(ChatMessage(senderId = sent.senderId, message = sent.chatMessage)) { scrollToEnd() }
                binding.messageInput.text?.clear()
            } else {
                // With no generic error label, the toast gets an empty text.
                context?.showToast(labels.genericErrorText().orEmpty())
            }
        }
        viewModel.messageStatus.observe(viewLifecycleOwner) { message ->
            message?.let { adapter.addMessage(it) { scrollToEnd() } }
        }
        viewModel.error.observe(viewLifecycleOwner) { error -> error?.let { context?.showToast(it) } }
        // Started here, so the person, and after it the meetings, load once for each created view.
        loadPerson()
    }

    /** The chat [id] with the person: its messages load (which marks them read) and the stored chat follows. */
    private fun openChat(id: Long?) {
        // A null id returns before the assignment, keeping any chat id already known.
        chatId = id ?: return
        viewModel.loadMessages(id)
    }

    private fun send() {
        val text = binding.messageInput.text.toString()
        val id = chatId
        if (id != null) {
            viewModel.sendChatMessage(text, id)
        } else {
            // No chat with the person yet: the first message starts it.
            viewModel.startChat(thingId, text).observe(viewLifecycleOwner) { newId ->
                newId ?: return@observe
                binding.messageInput.text?.clear()
                openChat(newId)
            }
        }
    }

    private fun registerResultListeners() {
        // Without an activity, neither listener is registered.
        val fragmentManager = activity?.supportFragmentManager ?: return
        // A message from the person arriving in real time (MainFragmentActivity's listener).
        fragmentManager.setFragmentResultListener("NEW_CHAT_MESSAGE_REQUEST_KEY", viewLifecycleOwner) { _, bundle ->
            val message = bundle.getString("NEW_CHAT_MESSAGE_MESSAGE_CONTENT_BUNDLE_KEY")
            // The identifier arrives as text, so thingId is compared in its string form; messages
            // for other people are ignored.
            if (bundle.getString("NEW_CHAT_MESSAGE_IDENTIFIER_ID_BUNDLE_KEY") == thingId.toString()) {
                // The message is published with thingId as its sender, so it counts as the
                // person's, not the user's.
                viewModel.postChatMessage(thingId, message)
            }
        }
        fragmentManager.setFragmentResultListener("FETCH_CHAT_MESSAGES_REQUEST_KEY", viewLifecycleOwner) { _, _ ->
            chatId?.let { viewModel.markConnectionRead(it) }
        }
    }

    private fun applyTheme(container: ContainerEntity?) {
        // Kept for the meeting views and the request banner, which are built later and read these
        // colours when they are created.
        theme = container
        val colors = container?.theme
        // Every colour goes through parseColorOrDefault, so a missing theme or a missing colour
        // still yields a colour.
        binding.root.setBackgroundColor(parseColorOrDefault(colors?.backgroundColor()))
        adapter.setColors(
            leftBackgroundColor = parseColorOrDefault(colors?.itemBackgroundColor),
            leftTextColor = parseColorOrDefault(colors?.itemPrimaryTextColor),
            rightBackgroundColor = parseColorOrDefault(colors?.accentColor()),
            rightTextColor = parseColorOrDefault(colors?.primaryTextColor),
        )
        binding.titleText.setTextColor(parseColorOrDefault(colors?.itemPrimaryTextColor))
        binding.messageInput.setTextColor(parseColorOrDefault(colors?.itemPrimaryTextColor))
        setButtonTint(parseColorOrDefault(colors?.accentColor()), binding.sendButton)
        binding.sendButton.setTextColor(parseColorOrDefault(colors?.primaryTextColor))
    }

    /** The open meetings with the person over the chat; without any, the banner to request one. */
    private fun loadMeetings() {
        viewModel.meetingsWith(thingId).observe(viewLifecycleOwner) { meetings ->
            binding.meetingContainer.removeAllViews()
            // For example, of one declined, one past and one upcoming meeting, only the upcoming
            // one gets a view, and no banner is shown.
            val open = meetings.filter { !it.isDeclined() && !it.isInPast() }
            open.forEach { meetingView(it).createView() }
            if (open.isEmpty()) showRequestMeeting()
        }
    }

    private fun showRequestMeeting() {
        // Without a loaded person, no banner is added.
        val user = person ?: return
        val colors = theme?.theme
        // Inflated straight into the meeting container, after any views already there.
        val request = RequestMeetingBinding.inflate(binding.meetingContainer.inflater(), binding.meetingContainer, true)
        RequestMeetingView(
            parseColorOrDefault(colors?.itemBackgroundColor), parseColorOrDefault(colors?.itemPrimaryTextColor),
            request, labels.requestMeetingText, ::onRequestMeetingClicked
        ).bind(user)
    }

    /** The person: the title when none was given, and the one a meeting request goes to. */
    private fun loadPerson() = viewModel.fetchUser(thingId).observe(viewLifecycleOwner) { user ->
        person = user
        // A title passed in the arguments wins over the person's name.
        if (requireArguments().getString(ARG_TITLE) == null) binding.titleText.text = user?.name
        // Meetings load only after the person, because the request banner needs the person.
        loadMeetings()
    }

    private fun onRequestMeetingClicked(user: User) = (activity as? MainFragmentActivity)?.openMeetingRequest(user)

    private fun meetingView(meeting: Meeting): MeetingView {
        val colors = theme?.theme
        return MeetingView(
            meeting = meeting,
            backgroundColor = parseColorOrDefault(colors?.itemBackgroundColor),
            primaryColor = parseColorOrDefault(colors?.itemPrimaryTextColor),
            secondaryColor = parseColorOrDefault(colors?.accentColor()),
            tertiaryColor = parseColorOrDefault(colors?.primaryTextColor),
            binding = MeetingBinding.inflate(binding.meetingContainer.inflater(), binding.meetingContainer, true),
            meetingInfo = labels,
            onAcceptMeetingClicked = ::acceptMeeting,
            onDeclineMeetingClicked = ::declineMeeting,
            onRescheduleMeetingClicked = { (activity as? MainFragmentActivity)?.openMeetingRoute(it.meetingId.toString(), it.message.orEmpty(), thingId) },
            onMeetingInfoClicked = { (activity as? MainFragmentActivity)?.openMeetingScreen(it.meetingId.toString(), null, thingId.toString()) },
            formatDateForChat = viewModel::formatMeetingTime,
            showProgressBar = viewModel.checkingMeeting,
            isUserRequestor = { it.requestorId == userId?.toString() },
        )
    }

    /**
     * Only a false answer shows the error; the progress of the check shows through
     * checkingMeeting, which every meeting view receives.
     */
    private fun acceptMeeting(meetingId: String) = viewModel.checkMeetingAnswer(meetingId).observe(viewLifecycleOwner) { accepted ->
        if (!accepted) context?.showToast(labels.genericErrorText().orEmpty())
    }

    private fun declineMeeting(meetingId: String) = viewLifecycleOwner.lifecycleScope.launch {
        // join waits for the decline to finish, so the reload sees it. The coroutine runs in the
        // view's lifecycle scope and stops with the view.
        viewModel.declineMeeting(meetingId.toLong()).join()
        loadMeetings()
    }

    /**
     * The target index is clamped: with 5 items it is 4, and with none it would be -1, which
     * becomes 0.
     */
    private fun scrollToEnd() = binding.recyclerView.scrollToPosition((adapter.itemCount - 1).coerceAtLeast(0))

    companion object {
        private const val ARG_THING_ID = "thing_id"
        private const val ARG_TITLE = "title"

        // Both values go into the arguments bundle, so they survive the fragment being recreated;
        // a null title lets the person's name fill the header.
        fun newInstance(thingId: Long, title: String?) = ChatConversationFragment().apply {
            arguments = bundleOf(ARG_THING_ID to thingId, ARG_TITLE to title)
        }
    }
}
