/*
 * Turns rating actions into repository calls and, for full feedback, patches the local meeting.
 * The three quick ratings pass their code (0 didn't happen, 1 bad, 2 good) to
 * submitRatingInternal, which picks the plain call or the feedback call by noteRequired.
 * submitMeetingFeedback sends first. It then finds the current user's attendee, writes the rating
 * and feedback onto it, swaps it into a copied attendee list and hands a rebuilt Meeting to the
 * callback.
 */
package app.feedback

import at.intros.api.models.Attendee
import at.intros.api.models.ExtendedFeedbackItem
import at.intros.api.models.meeting.Meeting
import user.UserRepository

class RatingUseCaseImpl(
	private val userRepository: UserRepository,
	private val ratingRepository: RatingRepository,
) : RatingUseCase {

	override suspend fun submitBadRating(
		channelId: String?,
		noteRequired: Boolean,
		onRated: () -> Unit,
	) = submitRatingInternal(channelId, noteRequired, RATING_BAD, onRated)

	override suspend fun submitGoodRating(
		channelId: String?,
		noteRequired: Boolean,
		onRated: () -> Unit,
	) = submitRatingInternal(channelId, noteRequired, RATING_GOOD, onRated)

	override suspend fun submitDidntHappenRating(
		channelId: String?,
		noteRequired: Boolean,
		onRated: () -> Unit,
	) = submitRatingInternal(channelId, noteRequired, RATING_DIDNT_HAPPEN, onRated)

	private suspend fun submitRatingInternal(
		channelId: String?,
		noteRequired: Boolean,
		rating: Int,
		onRated: () -> Unit,
	) {
		// Returns without sending when channelId is null, which the !! calls below rely on.
		if (listOf(channelId).any { it == null }) return
		// Without a required note, the plain rating is posted and its error message is dropped;
		// otherwise it goes out with an empty label list.
		val rated = if (!noteRequired) {
			ratingRepository.sendRating(channelId!!, rating) { }
		} else {
			ratingRepository.sendRatingWithFeedback(channelId!!, rating, ArrayList())
		}
		// onRated runs only when the server accepted the rating.
		if (rated) {
			onRated()
		}
	}

	override suspend fun submitMeetingFeedback(
		meeting: Meeting?,
		channelId: String,
		rating: Int,
		labelsFeedback: List<String>,
		extendedFeedback: List<ExtendedFeedbackItem>,
		onMeetingUpdated: (Meeting) -> Unit,
	) {
		val feedbackSent =
			ratingRepository.sendRatingWithFeedback(channelId, rating, labelsFeedback)
		// The local meeting is only updated after the server accepted the feedback.
		if (!feedbackSent) return
		// Null when there is no meeting, no attendees or no attendee matching the current user; in
		// that case onMeetingUpdated is not called.
		val attendee = findAttendeeFeedback(meeting, rating, extendedFeedback)
		if (attendee != null) {
			val updatedAttendees = replaceAttendee(meeting, attendee)
			copyMeetingWithAttendees(meeting, updatedAttendees)?.let(onMeetingUpdated)
		}
	}

	private suspend fun findAttendeeFeedback(
		meeting: Meeting?,
		rating: Int,
		feedbackItems: List<ExtendedFeedbackItem>,
	): Attendee? {
		if (meeting == null) return null
		val attendees = meeting.attendees
		if (attendees.isNullOrEmpty()) return null
		// The current user is looked up again for every attendee that is compared
		val myAttendee = attendees.find { it.thingId == userRepository.getUserId()?.value().toString() }
		// apply mutates the attendee object held in the source meeting's list, not a copy.
		myAttendee?.apply {
			this.feedback = rating
			// Items without a label are dropped here, but extendedFeedbackId keeps one entry per
			// item, so the two lists can differ in length. Example: items (label "Late", id 3) and
			// (no label, id 5) give ["Late"] and [3, 5].
			this.extendedFeedback =
				java.util.ArrayList(feedbackItems.mapNotNull { it.label })
			this.extendedFeedbackId =
				java.util.ArrayList(feedbackItems.map { it.extendedFeedbackId })
		}
		return myAttendee
	}

	/**
	 * Builds a new list with the updated attendee at the position of the one sharing its thingId.
	 */
	private fun replaceAttendee(meeting: Meeting?, updatedAttendee: Attendee): List<Attendee> {
		// Works on a copy, so the meeting's own attendee list keeps its size and order.
		val list = arrayListOf<Attendee>()
		meeting?.attendees?.let { list.addAll(it) }
		val oldInList = list.firstOrNull { it.thingId == updatedAttendee.thingId }
		// Removing and re-inserting at the old index keeps the order: with [A, B, C] and an
		// updated B, the index is 1 and the result is [A, B', C].
		val index = list.indexOf(oldInList)
		list.remove(oldInList)
		list.add(index, updatedAttendee)
		return list
	}

	private fun copyMeetingWithAttendees(
		meeting: Meeting?,
		attendees: List<Attendee>,
	): Meeting? {
		// Every field except attendees is carried over, so callers get a new instance with only
		// the attendee list replaced.
		if (meeting == null) return null
		// The arguments are positional, so their order must follow Meeting's constructor exactly.
		return Meeting(
			meeting.meetingId, meeting.location, meeting.externalLocationId, meeting.organizerId, meeting.dateStart,
			meeting.dateEnd, meeting.timezone, meeting.status, meeting.message, meeting.type, meeting.lockStatus,
			attendees, meeting.requestorId, meeting.requestor, meeting.recipientId, meeting.recipient,
			meeting.needReschedule, meeting.isOrganizerInt(), meeting.isArrangedInt(), meeting.myUserMeetingStatus,
		)
	}

	/**
	 * The codes sent to the server use the same 0/1/2 scheme that both rating dialogs pass to
	 * their callbacks.
	 */
	companion object {
		private const val RATING_BAD = 1
		private const val RATING_GOOD = 2
		private const val RATING_DIDNT_HAPPEN = 0
	}
}
