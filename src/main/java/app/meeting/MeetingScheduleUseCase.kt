package app.meeting

import at.intros.api.models.ScheduleItem

/**
 * The user's meetings, filtered as in the schedule.
 */
interface MeetingScheduleUseCase {
    /** How many items the last load gave. */
    fun count(): Int

    /** Loads the schedule between [start] and [end] (seconds) with the schedule's filter; onErrorOrEmpty when it cannot or has nothing. */
    suspend fun loadMeetings(onSuccess: (List<ScheduleItem>) -> Unit, onErrorOrEmpty: () -> Unit, start: Long?, end: Long?)

    /** Forgets the search. */
    fun reset()

    /** The loaded items whose title or location holds [text] (all for an empty one). */
    fun search(text: String, onResult: (List<ScheduleItem>) -> Unit)
}
