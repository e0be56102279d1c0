/*
 * Builds and drives one meeting card in the chat from a Meeting, a MeetingBinding, a set of
 * colours and several callbacks. createView is the entry point. It runs bindAll, which colours the
 * views, starts watching the progress LiveData, wires the clicks and fills in the details, and
 * then it slides the card into place. In the pending state the requestor and the invitee see
 * different buttons and labels. Accepting updates the Meeting object and rebinds the card before
 * the accept callback runs.
 */
package app.chat2

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.binding.MeetingBinding
import app.ui.TypefaceApplier
import app.ui.ViewUtils
import app.ui.dpToPx
import at.intros.api.models.meeting.Meeting
import at.intros.api.models.meeting.MeetingStatus
import com.zenredor.App
import app.badge.Labels

class MeetingView(
	private val meeting: Meeting,
	private val backgroundColor: Int,
	private val primaryColor: Int,
	private val secondaryColor: Int,
	private val tertiaryColor: Int,
	private val binding: MeetingBinding,
	private val meetingInfo: Labels?,
	private val onAcceptMeetingClicked: (String) -> Unit,
	private val onDeclineMeetingClicked: (String) -> Unit,
	private val onRescheduleMeetingClicked: (Meeting) -> Unit,
	private val onMeetingInfoClicked: (Meeting) -> Unit,
	private val formatDateForChat: (Meeting) -> String,
	private val showProgressBar: LiveData<Boolean>,
	private val isUserRequestor: (Meeting) -> Boolean
) {
	/**
	 * The accept, decline and reschedule buttons use the bold typeface, while the status, location
	 * and date use the regular one.
	 */
	init {
		TypefaceApplier.applyTypeface(
			App.requireInstance().latoRegular,
			binding.statusText, binding.locationText, binding.dateText
		)
		TypefaceApplier.applyTypeface(
			App.requireInstance().latoBold,
			binding.acceptButton, binding.declineButton, binding.rescheduleButton
		)
	}


	/**
	 * Only the pending and accepted statuses change the status text and buttons. Any other status
	 * leaves them as the layout or an earlier bind set them.
	 */
	private fun MeetingBinding.bindMeetingDetails() =
		apply {
			locationText.text = meeting.getLocation()
			dateText.text = formatDateForChat(meeting)

			if (meeting.getStatus() == MeetingStatus.MEETING_PENDING.value) {
				bindPendingState()
			} else if (meeting.getStatus() == MeetingStatus.MEETING_ACCEPTED.value) {
				statusText.text = meetingInfo?.acceptedStatusText()
			}
		}

	private fun MeetingBinding.applyColors() =
		apply {
			root.setBackgroundColor(backgroundColor)
			ViewUtils.tintImages(primaryColor, icon)
			ViewUtils.setTextColors(primaryColor, dateText, locationText, statusText)
			ViewUtils.styleButtons(tertiaryColor, declineButton, acceptButton, rescheduleButton)
			ViewUtils.tintViews(secondaryColor, declineButton, acceptButton, rescheduleButton)
			ViewUtils.tintViews(primaryColor, accentBar, infoPanel)
			ViewUtils.tintViews(tertiaryColor, separator)
		}

	/**
	 * The requestor gets decline and reschedule, and the invitee gets accept and decline. The
	 * action row is shown in both cases, and the decline button's visibility is not changed here.
	 */
	private fun MeetingBinding.bindPendingState() =
		apply {
			val isRequestor = isUserRequestor(meeting)
			bindButtonLabels(isRequestor)

			if (isUserRequestor(meeting)) {
				actionRow.visibility = View.VISIBLE
				statusText.text = meetingInfo?.pendingStatusForRequestor() ?: ""
				acceptButton.visibility = View.GONE
				rescheduleButton.visibility = View.VISIBLE
			} else {
				actionRow.visibility = View.VISIBLE
				statusText.text = meetingInfo?.pendingStatusForInvitee()
				acceptButton.visibility = View.VISIBLE
				rescheduleButton.visibility = View.GONE
			}
		}

	/**
	 * Observation starts only if the root already has a view tree lifecycle owner when this runs.
	 * Otherwise the call yields null, and showProgressBar never drives the progress bar.
	 */
	private fun MeetingBinding.observeProgress() =
		root.findViewTreeLifecycleOwner()?.let { lifecycle ->
			showProgressBar.observe(lifecycle) { loading -> updateProgressVisibility(loading) }
		}

	/**
	 * The progress bar and the content are never shown together: true shows only the progress bar,
	 * and false shows only the content.
	 */
	private fun MeetingBinding.updateProgressVisibility(isLoading: Boolean) {
		progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
		contentLayout.visibility = if (!isLoading) View.VISIBLE else View.GONE
	}

	private fun MeetingBinding.bindClickListeners() =
		apply {
			acceptButton.setOnClickListener { view -> handleAccept(this, view) }

			declineButton.setOnClickListener { view -> handleDecline(view) }

			rescheduleButton.setOnClickListener { view -> handleReschedule(view) }

			root.setOnClickListener { view -> handleMeetingInfo(view) }
		}

	/**
	 * First marks the meeting as accepted on the shared Meeting object, so that the rebind takes
	 * the accepted branch and shows acceptedStatusText. The action row is then hidden, and the
	 * meeting id goes to the caller as a string.
	 */
	private fun handleAccept(binding: MeetingBinding, view: View) {
		meeting.setMyUserMeetingStatus(MeetingStatus.MEETING_ACCEPTED.value)
		binding.bindMeetingDetails()
		binding.actionRow.visibility = View.GONE
		onAcceptMeetingClicked(meeting.getMeetingId().toString())
	}

	private fun handleDecline(view: View) {
		onDeclineMeetingClicked(meeting.getMeetingId().toString())
	}

	private fun handleReschedule(view: View) {
		onRescheduleMeetingClicked(meeting)
	}

	private fun handleMeetingInfo(view: View) {
		onMeetingInfoClicked(meeting)
	}

	/**
	 * Missing labels become empty strings, so a null meetingInfo leaves the buttons blank. The
	 * decline label depends on whether the user is the requestor.
	 */
	private fun MeetingBinding.bindButtonLabels(isRequestor: Boolean) =
		apply {
			acceptButton.text = meetingInfo?.acceptLabel() ?: ""
			rescheduleButton.text = meetingInfo?.rescheduleLabel() ?: ""
			declineButton.text = (if (isRequestor) {
				meetingInfo?.declineLabelForRequestor()
			} else {
				meetingInfo?.declineLabel()
			}) ?: ""
		}

	/**
	 * Colours come first, then progress observation and the click listeners, and finally the
	 * details, which may change visibility and text.
	 */
	private fun MeetingBinding.bindAll() =
		apply {
			applyColors()
			observeProgress()
			bindClickListeners()
			bindMeetingDetails()
		}

	fun createView(): View =
		binding.apply {
			bindAll()
			// Starts the card 88 dp above its resting position and animates it down into place
			// over 500 ms.
			root.translationY = -88.dpToPx().toFloat()
			root.animate()
				.translationY(0f)
				.setDuration(500)
				.start()
		}.root
}
