package thing

/**
 * Searching things.
 */
interface ThingSearchUseCase {
    /**
     * Sends the user's [answer] ("yes"/"no") to the thing, from a swipe when [usedSwipe]; then
     * [doOnSuccess] or [reportError] with the backend's message, and [doAdditionalWork] either way.
     */
    suspend fun searchThings(
        thingId: Long,
        answer: String,
        usedSwipe: Boolean,
        source: String?,
        doOnSuccess: () -> Unit,
        doAdditionalWork: () -> Unit,
        reportError: (String) -> Unit,
    )
}
