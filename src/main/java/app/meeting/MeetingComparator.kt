/*
 * Sorts meetings by three keys in turn: whether the meeting waits for this thing's answer, then
 * start time, then meeting id.
 */
package app.meeting

import at.intros.api.models.meeting.Meeting
import at.intros.api.models.meeting.MeetingStatus

/**
 * Orders the user's meetings: those still waiting for this user's (thingId's) answer first, then
 * by start time, earliest first.
 */
class MeetingComparator(private val thingId: Long) : Comparator<Meeting> {
    /**
     * false sorts before true, so meetings waiting for an answer come first. Meetings without a
     * start time sort last.
     */
    override fun compare(a: Meeting, b: Meeting): Int =
        compareBy<Meeting>({ !it.awaitsAnswer() }, { it.getDateStart() ?: Long.MAX_VALUE }, { it.getMeetingId() })
            .compare(a, b)

    private fun Meeting.awaitsAnswer(): Boolean =
        myUserMeetingStatus(thingId) == MeetingStatus.MEETING_PENDING.value && getOrganizerId() != thingId.toString()
}
