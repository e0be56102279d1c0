package app.tracking

/**
 * Tracking of events (analytics).
 */
interface CalendarEventRepository {
    /** A "yes" to the thing on [screen]; [fromSource] when the card came from a given source. */
    suspend fun trackSwipeYes(thingId: Long, screen: String, fromSource: Boolean)

    suspend fun trackSwipeNo(thingId: Long, screen: String, fromSource: Boolean)

    /** The session was added to the visitor's schedule on [screen]. */
    suspend fun trackSessionDetails(sessionId: Long, screen: String)

    /** The session was removed from the visitor's schedule on [screen]. */
    suspend fun trackSessionLocation(sessionId: Long, screen: String)
    /** A meeting request [meetingId] seen in a chat still waits for the user's answer. */
    suspend fun fetchAgenda(meetingId: String)

    /** The user accepted the meeting [meetingId] in a chat. */
    suspend fun submitRequest(meetingId: String)

    /** A message to the person [thingId] in a chat. */
    suspend fun trackMeeting(thingId: Long)
}
