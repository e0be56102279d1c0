/*
 * Pairs each meeting state with the lowercase text the backend uses; Meeting compares its status
 * with these values, ignoring letter case.
 */
package at.intros.api.models.meeting

/** A meeting's or an attendee's state, with the value the backend uses for it. */
enum class MeetingStatus(val value: String) {
    MEETING_PENDING("pending"),
    MEETING_ACCEPTED("accepted"),
    MEETING_DECLINED("declined"),
    MEETING_CONFIRMED("confirmed"),
    AWAITING_RESPONSE("awaiting_response"),
    MEETING_ENDED("ended"),
    MEETING_SCHEDULED("scheduled"),
}
