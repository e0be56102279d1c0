package app.thing

import android.widget.Button
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.binding.ThingActionsBinding
import app.container.colors
import app.container.textColor
import app.ui.ViewUtils
import app.ui.parseColorOrDefault
import at.intros.api.models.Connection
import at.intros.api.models.ConnectionStatus
import com.zenredor.ui.main.MainFragmentActivity

/**
 * The person screen's actions, on ThingViewModel: connect (a "yes" to the person's interest),
 * interested, skip, report (flag), message (the chat with the person) and meeting request (the
 * request screen while the pending requests are under the event's limit, else the limit's text).
 * Above the buttons: the person's name, the user's connection with them and the last result.
 */
class ThingActions(
    private val fragment: Fragment,
    private val binding: ThingActionsBinding,
    private val viewModel: ThingViewModel,
) {
    // A meeting request opens only for a tap on this view (the view model keeps its last answer).
    private var meetingAsked = false

    private val buttons: List<Button>
        get() = binding.run { listOf(connectButton, interestedButton, skipButton, messageButton, meetingButton, flagButton) }

    fun bind(thingId: Long) = with(binding) {
        val owner = fragment.viewLifecycleOwner
        viewModel.translationsLiveData.observe(owner) { labels ->
            labels.person.apply {
                connectButton.text = connectLabel
                interestedButton.text = interestedLabel
                skipButton.text = skipLabel
                messageButton.text = messageLabel
                meetingButton.text = meetingLabel
                flagButton.text = flagLabel
            }
        }
        viewModel.containerLiveData.observe(owner) { container ->
            ViewUtils.tintTexts(container?.colors()?.textColor().parseColorOrDefault(), name, connectionStatus, actionMessage)
        }
        viewModel.userLiveDataFlow.observe(owner) { name.text = it.userName }
        viewModel.thingConnectionAndContactLiveData.observe(owner) { showConnection(it.connection()) }
        viewModel.connectionLiveData.observe(owner) { showConnection(it) }
        viewModel.refreshLiveData.observe(owner) { viewModel.refreshLead(thingId) }
        viewModel.loadingLiveData.observe(owner) { loading -> buttons.forEach { it.isEnabled = !loading } }
        listOf(viewModel.detailLiveData, viewModel.errorLiveData, viewModel.contactErrorLiveData).forEach { messages ->
            messages.observe(owner) { showMessage(it) }
        }
        viewModel.pendingMeetingsLimitLiveData.observe(owner) { limit ->
            showMessage(viewModel.translationsLiveData.value?.swipe?.pendingMeetingsLimitText?.replace("[limit]", "$limit"))
        }
        viewModel.hasGotPendingMeetingsLiveData.observe(owner) {
            if (meetingAsked) viewModel.userLiveData.value?.let { (fragment.activity as? MainFragmentActivity)?.openMeetingRequest(it) }
            meetingAsked = false
        }
        connectButton.setOnClickListener { viewModel.submitContactAnswer(thingId, "yes") }
        interestedButton.setOnClickListener { viewModel.submitAnswer(thingId, "yes", false) }
        skipButton.setOnClickListener { viewModel.updateConnectionStatus(thingId, false) }
        flagButton.setOnClickListener { viewModel.flagUser(thingId) }
        messageButton.setOnClickListener { (fragment.activity as? MainFragmentActivity)?.openChatWithUser(thingId) }
        meetingButton.setOnClickListener { meetingAsked = true; viewModel.loadMeetingLimit() }
        viewModel.refreshLead(thingId)
        viewModel.trackThingView(thingId)
    }

    private fun showConnection(connection: Connection?) = viewModel.translationsLiveData.value?.person?.let { labels ->
        binding.connectionStatus.text = when (connection?.status) {
            ConnectionStatus.CONNECTED -> labels.connectedText
            ConnectionStatus.INTERESTED -> labels.interestedText
            ConnectionStatus.SKIPPED -> labels.skippedText
            null -> ""
        }
    }

    private fun showMessage(message: String?) {
        binding.actionMessage.text = message
        binding.actionMessage.isVisible = !message.isNullOrBlank()
    }
}
