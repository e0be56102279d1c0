/*
 * Declares the state of one meeting-request flow. It holds the fetched dates, the chosen date,
 * timeslot and location, each observable and each paired with an index, and the two ways to send.
 * A choice and its index are stored by separate calls, so the caller must keep each pair in step.
 */
package app.meeting

import androidx.lifecycle.LiveData
import at.intros.api.models.Location
import at.intros.api.models.Timeslot
import at.intros.api.models.meeting.MeetingDate

/**
 * A meeting request being made: the free dates, times and locations from the backend, the
 * chosen ones, and sending the request or reschedule.
 */
interface MeetingRequestRepository {
    /** The dates of the last fetch. */
    fun getDates(): ArrayList<MeetingDate>

    /** The chosen date, time and location. */
    fun getDateState(): LiveData<MeetingDate?>
    /**
     * Observable like the date state, and null while nothing is chosen.
     */
    fun getTimeslotState(): LiveData<Timeslot?>
    fun getLocationState(): LiveData<Location?>

    /** Whether the date, time or location at [index] is the chosen one. */
    fun isDateSelected(index: Int): Boolean
    /**
     * Compares with the stored index, so the answer is per position in the list last shown.
     */
    fun isTimeslotSelected(index: Int): Boolean
    fun isLocationSelected(index: Int): Boolean

    /** The free dates for a meeting with [userId] (for reschedule of [meetingId]) in time zone [timeZone]. */
    suspend fun fetchAvailableDates(userId: Long?, meetingId: Int?, timeZone: String): List<MeetingDate>

    /** The chosen date's index; -1 for none. */
    fun getSelectedDateIndex(): Int
    /**
     * The fetched date at the chosen index, or null when none is chosen.
     */
    fun getSelectedDate(): MeetingDate?
    fun storeSelectedDate(date: MeetingDate?)
    /**
     * A null index means nothing is chosen.
     */
    fun storeSelectedDateIndex(index: Int?)
    fun storeTimeslot(timeslot: Timeslot?)
    fun storeTimeslotIndex(index: Int?)
    fun storeLocation(location: Location?)
    fun storeLocationIndex(index: Int?)

    /** Requests a meeting with [userId] at the chosen time and location (of event [containerId]); onSuccess with its id. */
    suspend fun createMeeting(
        containerId: Long?, userId: Long?, message: String, onSuccess: (String) -> Unit,
        onFailure: () -> Unit, onPendingLimit: () -> Unit, onNetworkError: () -> Unit,
    )

    /** Moves meeting [meetingId] with [userId] to the chosen time and location; onSuccess with its id. */
    suspend fun rescheduleMeeting(
        meetingId: Int?, containerId: Long?, userId: Long?, message: String, onSuccess: (String) -> Unit,
        onFailure: () -> Unit, onNetworkError: () -> Unit,
    )
}
