package app.api

import app.account.ApiResponse
import applicationdata.ProfileInfo
import at.intros.api.NetworkResponse
import at.intros.api.models.CDPAnalyticsEventPayload
import at.intros.api.models.ChatItem
import at.intros.api.models.ChatMessage
import at.intros.api.models.EventProgramItem
import at.intros.api.models.NotificationsResponse
import at.intros.api.models.SessionSpecialSponsor
import at.intros.api.models.postmodels.PostNotificationAction
import app.repository.PermissionEntry
import at.intros.api.models.BannerAdInfo
import at.intros.api.models.Container
import at.intros.api.models.HostedBuyerInfo
import at.intros.api.models.ProfileEditingPermission
import at.intros.api.models.User
import at.intros.api.models.containerConfig.ContainerConfigResponse
import at.intros.api.models.meeting.Meeting

/**
 * The app's REST backend. Calls never throw: failures come back as NetworkResponse.Error.
 */
interface RestApi {
    // Events (containers) with their permissions, hosted-buyer state and banners; things; meetings

    /** The events the signed-in user is registered for. */
    suspend fun getContainers(): NetworkResponse<List<Container>>

    /** The event the user is in now. */
    suspend fun getContainerJoined(userId: Long): NetworkResponse<Container>

    /** An event's configuration, by its code. */
    suspend fun getContainerConfig(code: String): NetworkResponse<ContainerConfigResponse>

    suspend fun getHostedBuyerState(containerId: Long, userId: Long): NetworkResponse<HostedBuyerInfo>

    suspend fun updateHostedBuyer(containerId: Long, userId: Long, hostedBuyer: Boolean): NetworkResponse<HostedBuyerInfo>

    /** The user's rights in each event. */
    suspend fun getPermissions(userId: Long): NetworkResponse<List<PermissionEntry>>

    suspend fun getProfileEditingPermission(containerId: Long): NetworkResponse<ProfileEditingPermission>

    suspend fun getBannerAds(containerId: Long): NetworkResponse<List<BannerAdInfo>>

    /** A thing (person) of the event, as a user. */
    suspend fun getThing(thingId: Long): NetworkResponse<User>

    /** The meetings the thing takes part in. */
    suspend fun getMeetings(thingId: Long): NetworkResponse<List<Meeting>>

    /** Takes the signed-in user out of the meeting. */
    suspend fun removeMeeting(meetingId: String): NetworkResponse<Unit>

    suspend fun getNotifications(userId: Long): NetworkResponse<NotificationsResponse>

    suspend fun postNotificationAction(dateCreated: Long, action: PostNotificationAction?): NetworkResponse<Unit>

    suspend fun postRating(channelUrl: String, userId: Long, rating: Int): NetworkResponse<Unit>

    suspend fun postRatingWithFeedback(
        channelUrl: String,
        userId: Long,
        rating: Int,
        labelsFeedback: List<String>,
    ): NetworkResponse<Unit>

    suspend fun sendMessage(chatId: Long, text: String): NetworkResponse<ChatMessage>

    suspend fun fetchChat(chatId: Long): NetworkResponse<ChatItem>

    /** The signed-in user's chats changed after "since", only chat "action" unless it is empty. */
    suspend fun getMessagesSince(since: Long, action: String, limit: Int): NetworkResponse<List<ChatItem>>

    suspend fun getChatList(since: Long, userId: String): NetworkResponse<List<ChatItem>>

    /** Newest first; only messages after lastId when it is given. */
    suspend fun getChatMessages(chatId: Long, lastId: Long? = null): NetworkResponse<List<ChatMessage>>

    /** The signed-in user (the one the token belongs to). */
    suspend fun getCurrentUser(): NetworkResponse<ApiResponse>

    /** The session with the signed-in user's attendance and rating; texts in language langTag. */
    suspend fun getSessionDetails(id: String, langTag: String): NetworkResponse<EventProgramItem>

    suspend fun addToSchedule(id: String, userId: String, attend: Boolean): NetworkResponse<Unit>

    suspend fun getSessionSponsor(id: String): NetworkResponse<List<SessionSpecialSponsor>>

    suspend fun removeFromSchedule(id: String, userId: String): NetworkResponse<Unit>

    /** This app's profile at the backend (application id, analytics key). */
    suspend fun getProfileInfo(): NetworkResponse<ProfileInfo>

    /** Records an analytics event; authorization replaces the user's token for this call. */
    suspend fun trackEvent(authorization: String, payload: CDPAnalyticsEventPayload): NetworkResponse<Unit>
}
