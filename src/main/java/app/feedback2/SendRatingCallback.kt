/*
 * Declares a single-method callback, usable as a lambda, that passes on a meeting's rating with
 * the chosen feedback ids and items.
 */
package app.feedback2

import at.intros.api.models.ExtendedFeedbackItem

/** Sends a meeting's rating with the feedback options picked (FeedbackDialog's submit). */
fun interface SendRatingCallback {
    fun send(meetingId: String, userRating: Int, extendedFeedbackIds: List<Int>, extendedFeedback: List<ExtendedFeedbackItem>)
}
