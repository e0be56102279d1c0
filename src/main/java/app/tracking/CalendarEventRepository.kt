package app.tracking

/**
 * Tracking of events (analytics).
 */
interface CalendarEventRepository {
    /** A "yes" to the thing on [screen]; [fromSource] when the card came from a given source. */
    suspend fun trackSwipeYes(thingId: Long, screen: String, fromSource: Boolean)

    suspend fun trackSwipeNo(thingId: Long, screen: String, fromSource: Boolean)
}
