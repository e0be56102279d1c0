/*
 * Declares the suspending backend calls that post a rating for a channel, either alone or with
 * feedback labels.
 */
package app.feedback

/**
 * Sends ratings to the backend; true when the server accepted the rating.
 */
interface RatingRepository {
    suspend fun sendRating(channelId: String, rating: Int, onError: (errorMessage: String) -> Unit): Boolean

    suspend fun sendRatingWithFeedback(channelId: String, rating: Int, feedbackLabels: List<String>): Boolean
}
