/*
 * Declares the usage store's operations and one shared routine, adjustAll, which loads the window
 * for a timestamp and then rewrites each block's items with a freshly computed total.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.feed.UserFeedBlock
import com.zenredor.database.entity.userfeed.UserFeedBlockItemEntity
import app.feed.UserFeedBlockKey

abstract class UsageRepository {
    abstract suspend fun loadWindow(timestamp: Long)
    abstract fun observeUsage(): LiveData<List<UserFeedBlockItemEntity>>
    abstract suspend fun updateAll(items: List<UserFeedBlockItemEntity>)
    abstract suspend fun computeTotal(key: UserFeedBlockKey): Long

    open suspend fun adjustAll(timestamp: Long, items: List<UserFeedBlock>) {
        loadWindow(timestamp)
        // Each block is updated separately with the total computed for its key
        for (item in items) {
            val total = computeTotal(item.key)
            // Copies keep every other field and take the block's total as totalAttempts; an empty
            // block still calls updateAll, with an empty list.
            updateAll(item.items.map { it.copy(totalAttempts = total) })
        }
    }
}
