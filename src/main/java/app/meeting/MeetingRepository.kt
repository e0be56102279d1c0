package app.meeting

import at.intros.api.models.meeting.Meeting

/**
 * The user's meetings, from the backend.
 */
interface MeetingRepository {
    /** The meetings of this thing (person); null and onError with the reason when they cannot be loaded. */
    suspend fun loadMeetings(thingId: Long, onError: (String) -> Unit): List<Meeting>?

    /** Takes the user out of the meeting; onError when the backend refuses, onNetworkError when it cannot be reached. */
    suspend fun removeMeeting(meetingId: String, onError: () -> Unit, onNetworkError: () -> Unit)
}
