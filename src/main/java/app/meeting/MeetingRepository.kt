package app.meeting

import at.intros.api.models.MeetingLimitInfo
import at.intros.api.models.ScheduleItem
import at.intros.api.models.ExtendedFeedbackItem
import at.intros.api.models.meeting.Meeting
import at.intros.api.models.meeting.MeetingDate
import at.intros.api.NetworkResponse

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

    /** Accepts the meeting (onSuccess), or onFailure when the backend refuses or cannot be reached. */
    suspend fun joinMeeting(meetingId: String, onSuccess: () -> Unit, onFailure: () -> Unit)

    /** Declines the meeting (onSuccess), or onFailure. */
    suspend fun leaveMeeting(meetingId: String, onSuccess: () -> Unit, onFailure: () -> Unit)

    /** Adds a recommended meeting as the user's request; onLimitReached when the pending requests' limit is reached. */
    suspend fun addMeeting(meetingId: String, onLimitReached: () -> Unit)

    /** Marks a recommended meeting seen (skipped). */
    suspend fun markSeen(meetingId: String)
    /** The user's schedule between [start] and [end] (seconds), of meetings in [status] (all for null); null when it cannot be had. */
    suspend fun loadSchedule(start: Long?, end: Long?, status: String?): List<ScheduleItem>?
    /** The free meeting days, times and locations for a meeting with [userId] ([meetingId] when rescheduling it); empty when none or on errors. */
    suspend fun loadMeetingDates(userId: Long, meetingId: Int?, timeZone: String): List<MeetingDate>

    /** Requests a meeting with [userId] at [timeStart] in [location] (with [meetingId]: moves that meeting); the answer holds the meeting's id. */
    suspend fun requestMeeting(meetingId: Int?, userId: Long, timeStart: Long, location: String, message: String): NetworkResponse<String>
    /** The feedback options for rating a meeting with people of [typeIds]; empty when none or on errors. */
    suspend fun loadFeedbackItems(typeIds: Collection<Int>): List<ExtendedFeedbackItem>
}
