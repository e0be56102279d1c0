/*
 * Implements MeetingRepository on top of RestApi. Each method makes one request and turns the
 * NetworkResponse into a return value or a callback. Where a method treats errors apart, HttpError
 * is a refusal from the backend and Other is no usable answer. The current user's id comes from
 * UserRepository wherever a request needs it.
 */
package app.meeting

import app.api.RestApi
import at.intros.api.NetworkResponse
import at.intros.api.models.MeetingLimitInfo
import at.intros.api.models.meeting.Meeting
import at.intros.api.models.meeting.MeetingStatus
import at.intros.api.models.ScheduleItem
import at.intros.api.models.ExtendedFeedbackItem
import at.intros.api.models.meeting.MeetingDate
import com.zenredor.database.GripDatabase
import user.UserRepository
import java.net.HttpURLConnection

class MeetingRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
    private val db: GripDatabase,
) : MeetingRepository {

    /**
     * A successful answer with no body counts as no meetings.
     */
    override suspend fun loadMeetings(thingId: Long, onError: (String) -> Unit): List<Meeting>? =
        when (val response = restApi.getMeetings(thingId)) {
            is NetworkResponse.Success -> response.data ?: emptyList()
            is NetworkResponse.Error -> {
                onError(response.message)
                null
            }
        }

    override suspend fun removeMeeting(meetingId: String, onError: () -> Unit, onNetworkError: () -> Unit) {
        // A success needs no callback. A refusal and an unreachable backend get different
        // callbacks.
        when (restApi.removeMeeting(meetingId)) {
            is NetworkResponse.Success -> {}
            is NetworkResponse.Error.HttpError -> onError()
            is NetworkResponse.Error.Other -> onNetworkError()
        }
    }

    override suspend fun checkRequest(meetingId: String, onSuccess: () -> Unit, onError: () -> Unit): Boolean? =
        when (val response = restApi.getMeeting(meetingId)) {
            is NetworkResponse.Success -> {
                // Without a signed-in user, the status is looked up for id 0. A successful answer
                // without a meeting yields false.
                val userId = userRepository.getUser()?.id ?: 0L
                (response.data?.myUserMeetingStatus(userId) == MeetingStatus.MEETING_PENDING.value).also { if (it) onSuccess() }
            }
            is NetworkResponse.Error -> null.also { onError() }
        }

    /**
     * An accepted answer returns true, a refusal returns false and no answer returns null. Both
     * failures call onError.
     */
    override suspend fun checkAnswer(meetingId: String, onSuccess: () -> Unit, onError: () -> Unit): Boolean? =
        when (restApi.postMeetingAction(meetingId, "accept")) {
            is NetworkResponse.Success -> true.also { onSuccess() }
            is NetworkResponse.Error.HttpError -> false.also { onError() }
            is NetworkResponse.Error.Other -> null.also { onError() }
        }

    /**
     * Any failure yields null, with no reason given.
     */
    override suspend fun loadLimitInfo(userId: Long): MeetingLimitInfo? =
        (restApi.getMeetingLimitInfo(userId.toString()) as? NetworkResponse.Success)?.data

    override suspend fun joinMeeting(meetingId: String, onSuccess: () -> Unit, onFailure: () -> Unit) =
        if (restApi.postMeetingAction(meetingId, "accept") is NetworkResponse.Success) onSuccess() else onFailure()

    override suspend fun leaveMeeting(meetingId: String, onSuccess: () -> Unit, onFailure: () -> Unit) =
        if (restApi.postMeetingAction(meetingId, "decline") is NetworkResponse.Success) onSuccess() else onFailure()

    override suspend fun addMeeting(meetingId: String, onLimitReached: () -> Unit) {
        val response = restApi.postMeetingAction(meetingId, "add")
        // Only a 409 conflict counts as reaching the limit. Success and every other failure pass
        // silently.
        if (response is NetworkResponse.Error.HttpError && response.statusCode == HttpURLConnection.HTTP_CONFLICT) onLimitReached()
    }

    override suspend fun markSeen(meetingId: String) {
        // The answer is ignored.
        restApi.postMeetingAction(meetingId, "seen")
    }
    override suspend fun loadSchedule(start: Long?, end: Long?, status: String?): List<ScheduleItem>? {
        // Without a user there is no schedule (null). A failed request yields an empty list
        // instead.
        val userId = userRepository.getUser()?.userId ?: return null
        return (restApi.getSchedule(userId, start, end, status) as? NetworkResponse.Success)?.data.orEmpty()
    }
    override suspend fun loadMeetingDates(userId: Long, meetingId: Int?, timeZone: String): List<MeetingDate> {
        // The current user's id goes as the requester. Without one there are no dates.
        val me = userRepository.getUser()?.userId ?: return emptyList()
        return (restApi.getMeetingDates(me, userId, meetingId, timeZone) as? NetworkResponse.Success)?.data.orEmpty()
    }

    /**
     * The meeting fields go as a map under the backend's keys. meetingId is passed apart from
     * them.
     */
    override suspend fun requestMeeting(meetingId: Int?, userId: Long, timeStart: Long, location: String, message: String) =
        restApi.requestMeeting(meetingId, mapOf("recipient_id" to userId, "time_start" to timeStart, "location" to location, "message" to message))
    /**
     * Any failure yields an empty list.
     */
    override suspend fun loadFeedbackItems(typeIds: Collection<Int>): List<ExtendedFeedbackItem> =
        (restApi.getFeedbackItems(typeIds) as? NetworkResponse.Success)?.data.orEmpty()
}
