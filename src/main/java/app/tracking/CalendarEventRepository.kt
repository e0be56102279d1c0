package app.tracking

/**
 * Tracking of events (analytics).
 */
interface CalendarEventRepository {
    /** A "yes" to the thing on [screen]; [fromSource] when the card came from a given source. */
    suspend fun trackSwipeYes(thingId: Long, screen: String, fromSource: Boolean)

    suspend fun trackSwipeNo(thingId: Long, screen: String, fromSource: Boolean)
    /** Schedule actions: on a meeting, towards a user, a meeting created or rescheduled. */
    suspend fun trackMeetingAction(meetingId: String)
    suspend fun trackUserAction(userId: String)
    suspend fun trackCreateMeeting(meetingId: String)
    suspend fun trackRescheduleMeeting(meetingId: String)

    /** Marks a meeting (true) or session (false) rating as tracked; clearRatingTracking ends it. */
    fun setRatingTracking(isMeeting: Boolean)
    fun clearRatingTracking()
}
