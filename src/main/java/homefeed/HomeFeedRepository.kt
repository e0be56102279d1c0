package homefeed

import com.zenredor.database.entity.userfeed.UserFeedBlockItemEntity

/**
 * The home feed, from the backend.
 */
interface HomeFeedRepository {
    /** Tells the backend whether the user takes part as a hosted buyer; the flag the backend keeps, null when it cannot be set. */
    suspend fun updateHostedBuyer(containerId: Long, userId: Long, hostedBuyer: Boolean): Boolean?

    /** The signed-in user's feed items in the event; null when the backend cannot be asked. */
    suspend fun getUserFeed(containerId: Long): List<UserFeedBlockItemEntity>?
}
