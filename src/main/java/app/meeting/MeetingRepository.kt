package app.meeting

import at.intros.api.models.MeetingLimitInfo
import at.intros.api.models.meeting.Meeting

/**
 * The user's meetings, from the backend.
 */
interface MeetingRepository {
    /** The meetings of this thing (person); null and onError with the reason when they cannot be loaded. */
    suspend fun loadMeetings(thingId: Long, onError: (String) -> Unit): List<Meeting>?

    /** Takes the user out of the meeting; onError when the backend refuses, onNetworkError when it cannot be reached. */
    suspend fun removeMeeting(meetingId: String, onError: () -> Unit, onNetworkError: () -> Unit)

    /** Whether the meeting request still waits for the user's answer; onSuccess when it does; null (after onError) when it cannot be had. */
    suspend fun checkRequest(meetingId: String, onSuccess: () -> Unit, onError: () -> Unit): Boolean?

    /** The user accepts the meeting; onSuccess when the backend took it; null (after onError) when it cannot be reached. */
    suspend fun checkAnswer(meetingId: String, onSuccess: () -> Unit, onError: () -> Unit): Boolean?

    /** The user's pending meeting requests and the event's limit; null when they cannot be had. */
    suspend fun loadLimitInfo(userId: Long): MeetingLimitInfo?
}
