package homefeed

/**
 * The home feed, from the backend.
 */
interface HomeFeedRepository {
    /** Tells the backend whether the user takes part as a hosted buyer; the flag the backend keeps, null when it cannot be set. */
    suspend fun updateHostedBuyer(containerId: Long, userId: Long, hostedBuyer: Boolean): Boolean?
}
