/*
 * Declares the rating actions the screens call: three quick ratings that differ only in the code
 * they send, and a full feedback submission that reports back the meeting with the user's rating
 * written in.
 */
package app.feedback

import at.intros.api.models.ExtendedFeedbackItem
import at.intros.api.models.meeting.Meeting

/**
 * Rating meetings.
 */
interface RatingUseCase {
    suspend fun submitBadRating(channelId: String?, noteRequired: Boolean, onRated: () -> Unit)

    suspend fun submitGoodRating(channelId: String?, noteRequired: Boolean, onRated: () -> Unit)

    suspend fun submitDidntHappenRating(channelId: String?, noteRequired: Boolean, onRated: () -> Unit)

    /** Sends the rating with its feedback; once accepted, hands on the meeting with the user's feedback filled in. */
    suspend fun submitMeetingFeedback(
        meeting: Meeting?,
        channelId: String,
        rating: Int,
        labelsFeedback: List<String>,
        extendedFeedback: List<ExtendedFeedbackItem>,
        onMeetingUpdated: (Meeting) -> Unit,
    )
}
