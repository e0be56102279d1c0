package app.api

import at.intros.api.NetworkResponse
import at.intros.api.models.NotificationsResponse
import at.intros.api.models.postmodels.PostNotificationAction

/**
 * The app's REST backend. Calls never throw: failures come back as NetworkResponse.Error.
 */
interface RestApi {
    suspend fun getNotifications(userId: Long): NetworkResponse<NotificationsResponse>

    suspend fun postNotificationAction(dateCreated: Long, action: PostNotificationAction?): NetworkResponse<Unit>

    suspend fun postRating(channelUrl: String, userId: Long, rating: Int): NetworkResponse<Unit>

    suspend fun postRatingWithFeedback(
        channelUrl: String,
        userId: Long,
        rating: Int,
        labelsFeedback: List<String>,
    ): NetworkResponse<Unit>
}
