/*
 * Declares the analytics calls for what a user does: answers and person-screen actions on a thing,
 * keyed by its numeric id and a screen name; chat and meeting steps; session schedule changes; and
 * schedule actions keyed by string ids. Every call suspends except the rating pair, which only
 * marks and unmarks a state.
 */
package app.tracking

/**
 * Tracking of events (analytics).
 */
interface CdpTrackingActionUseCase {
    /** A "yes" to the thing on [screen]; [fromSource] when the card came from a given source. */
    suspend fun trackSwipeYes(thingId: Long, screen: String, fromSource: Boolean)

    /**
     * The "no" answer to the thing, taking the same screen and source flag as trackSwipeYes.
     */
    suspend fun trackSwipeNo(thingId: Long, screen: String, fromSource: Boolean)

    /** The person screen's actions on the thing, on [screen]: skipped, reported, interest shown or withdrawn, connected or not. */
    suspend fun trackSkipped(thingId: Long, screen: String)
    suspend fun trackDeleted(thingId: Long, screen: String)
    suspend fun trackInterested(thingId: Long, screen: String, fromSource: Boolean)
    suspend fun trackUninterested(thingId: Long, screen: String, fromSource: Boolean)
    suspend fun trackConnected(thingId: Long, screen: String)
    suspend fun trackDisconnected(thingId: Long, screen: String)

    /** A meeting request [meetingId] seen in a chat still waits for the user's answer. */
    suspend fun fetchAgenda(meetingId: String)

    /** The user accepted the meeting [meetingId] in a chat. */
    suspend fun submitRequest(meetingId: String)

    /** A message to the person [thingId] in a chat. */
    suspend fun trackMeeting(thingId: Long)

    /** The session was added to the visitor's schedule on [screen]. */
    suspend fun trackSessionDetails(sessionId: Long, screen: String)

    /** The session was removed from the visitor's schedule on [screen]. */
    suspend fun trackSessionLocation(sessionId: Long, screen: String)

    /** Schedule actions: on a meeting, towards a user, a meeting created or rescheduled. */
    suspend fun trackMeetingAction(meetingId: String)
    /**
     * Schedule calls pass their ids as strings, as given, not as numbers.
     */
    suspend fun trackUserAction(userId: String)
    suspend fun trackCreateMeeting(meetingId: String)
    suspend fun trackRescheduleMeeting(meetingId: String)

    /** Marks a meeting (true) or session (false) rating as tracked; clearRatingTracking ends it. */
    fun setRatingTracking(isMeeting: Boolean)
    fun clearRatingTracking()
}
