/*
 * Room access to the notifications table: observeAll streams rows newest first, and the suspend
 * methods load, insert, prune by age or replace them. replaceAll runs deleteAll and then
 * insertAll, so afterwards only the given items are stored.
 */
package app.repository2

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.notification.NotificationEntity

@Dao
abstract class NotificationDao {
    @Query("SELECT * FROM notifications ORDER BY dateCreated DESC")
    abstract fun observeAll(): LiveData<List<NotificationEntity>>
    @Query("SELECT * FROM notifications")
    abstract suspend fun loadAll(): List<NotificationEntity>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(items: List<NotificationEntity>)
    /**
     * Only rows with dateCreated strictly below timestamp go; a row equal to it stays.
     */
    @Query("DELETE FROM notifications WHERE dateCreated < :timestamp")
    abstract suspend fun deleteOlderThan(timestamp: Long)
    @Query("SELECT * FROM notifications WHERE actionFlag = 1")
    abstract suspend fun fetchPending(): List<NotificationEntity?>

    open suspend fun replaceAll(items: List<NotificationEntity>) {
        // Clearing first is what removes rows missing from items.
        deleteAll()
        insertAll(items)
    }

    @Query("DELETE FROM notifications")
    abstract suspend fun deleteAll()
}
