package app.meeting

import app.api.RestApi
import at.intros.api.NetworkResponse
import at.intros.api.models.meeting.Meeting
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
}
