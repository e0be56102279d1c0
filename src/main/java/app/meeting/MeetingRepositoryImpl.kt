package app.meeting

import app.api.RestApi
import at.intros.api.NetworkResponse
import at.intros.api.models.MeetingLimitInfo
import at.intros.api.models.meeting.Meeting
import at.intros.api.models.meeting.MeetingStatus
import com.zenredor.database.GripDatabase
import user.UserRepository

class MeetingRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
    private val db: GripDatabase,
) : MeetingRepository {

    override suspend fun loadMeetings(thingId: Long, onError: (String) -> Unit): List<Meeting>? =
        when (val response = restApi.getMeetings(thingId)) {
            is NetworkResponse.Success -> response.data ?: emptyList()
            is NetworkResponse.Error -> {
                onError(response.message)
                null
            }
        }

    override suspend fun removeMeeting(meetingId: String, onError: () -> Unit, onNetworkError: () -> Unit) {
        when (restApi.removeMeeting(meetingId)) {
            is NetworkResponse.Success -> {}
            is NetworkResponse.Error.HttpError -> onError()
            is NetworkResponse.Error.Other -> onNetworkError()
        }
    }

    override suspend fun checkRequest(meetingId: String, onSuccess: () -> Unit, onError: () -> Unit): Boolean? =
        when (val response = restApi.getMeeting(meetingId)) {
            is NetworkResponse.Success -> {
                val userId = userRepository.getUser()?.id ?: 0L
                (response.data?.myUserMeetingStatus(userId) == MeetingStatus.MEETING_PENDING.value).also { if (it) onSuccess() }
            }
            is NetworkResponse.Error -> null.also { onError() }
        }

    override suspend fun checkAnswer(meetingId: String, onSuccess: () -> Unit, onError: () -> Unit): Boolean? =
        when (restApi.acceptMeeting(meetingId)) {
            is NetworkResponse.Success -> true.also { onSuccess() }
            is NetworkResponse.Error.HttpError -> false.also { onError() }
            is NetworkResponse.Error.Other -> null.also { onError() }
        }

    override suspend fun loadLimitInfo(userId: Long): MeetingLimitInfo? =
        (restApi.getMeetingLimitInfo(userId.toString()) as? NetworkResponse.Success)?.data
}
