package app.feed

import com.zenredor.database.entity.userfeed.UserFeedBlockItemEntity

/** The key of a home feed block (UsageRepository.computeTotal counts by it): the block's id. */
data class UserFeedBlockKey(val blockId: Long?)

/** A home feed block: its key and its items (UsageRepository.adjustAll). */
data class UserFeedBlock(val key: UserFeedBlockKey, val items: List<UserFeedBlockItemEntity>)
