/*
 * Declares the operations on a single meeting, reported through callbacks rather than return
 * values, except updateMeetingStatus, which returns the changed copy. The suspend calls that take
 * both onError and onNetworkError keep the two apart, so callers can tell a refused request from a
 * failed connection.
 */
package app.meeting

import at.intros.api.models.User
import at.intros.api.models.meeting.Meeting
import at.intros.api.models.meeting.MeetingStatus
import at.intros.api.models.meeting.MeetingSupplierData

/**
 * One meeting: loading, status, removal.
 */
interface MeetingThingUseCase {
    suspend fun loadMeetingAndNotify(
        meetingId: String?,
        onMeetingLoaded: (Meeting) -> Unit,
        onNotFound: () -> Unit,
        onRecipientStatus: (User, Boolean) -> Unit,
        onFallback: () -> Unit,
        onSupplyData: (MeetingSupplierData) -> Unit,
    )

    suspend fun notifyRecipientStatus(
        meeting: Meeting,
        onRecipientStatus: (User, Boolean) -> Unit,
        onError: () -> Unit,
        onNetworkError: () -> Unit,
    )

    /**
     * onError receives a message string here, unlike the other error callbacks in this interface.
     */
    suspend fun loadActiveMeetings(thingId: Long, onLoaded: (List<Meeting>) -> Unit, onError: (String) -> Unit)

    suspend fun removeMeeting(meetingId: Int?, onError: () -> Unit, onNetworkError: () -> Unit)

    /** A copy of the meeting with this thing's answer set to the given status. */
    fun updateMeetingStatus(thingId: Long, meeting: Meeting, meetingStatus: MeetingStatus): Meeting
}
