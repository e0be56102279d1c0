/*
 * Declares one suspend call per tracked screen view. Only the native list, thing and session calls
 * take an argument: that item's id, a Long, or a String for the session.
 */
package app.tracking

/**
 * Tracking of screens (analytics).
 */
interface CdpTrackingScreenViewUseCase {
    suspend fun trackNativeList(nativeListId: Long)
    suspend fun trackSkippedList()
    suspend fun trackThingView(thingId: Long)
    suspend fun trackHome()
    suspend fun trackScannedYouList()
    suspend fun trackEventAgenda()
    suspend fun trackInterestedInYou()
    suspend fun trackRecommendations()
    suspend fun trackSession(sessionId: String)
    suspend fun trackSchedule()
    suspend fun trackInterested()
    suspend fun trackContainer()
    suspend fun trackConnections()
    suspend fun trackScannedList()
}
