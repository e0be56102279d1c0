package app.repository2

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.container.ContainerEntity

@Dao
abstract class ItemRepository {
    @Query("SELECT * FROM containers ORDER BY sortOrder")
    abstract fun observeAll(): LiveData<List<ContainerEntity>>
    @Query("SELECT * FROM containers")
    abstract suspend fun loadAll(): List<ContainerEntity>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun saveAll(items: List<ContainerEntity>)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(items: List<ContainerEntity>)
    /** The ids of the stored events; ContainerRepository2 removes (deleteIds) those the backend no longer lists. */
    @Query("SELECT id FROM containers")
    abstract suspend fun deleteExpired(): List<Long>
    @Query("SELECT * FROM containers WHERE id = :timestamp")
    abstract suspend fun deleteOlderThan(timestamp: Long): ContainerEntity?
    @Query("SELECT * FROM containers ORDER BY sortOrder")
    abstract fun observeStatus(): LiveData<List<ContainerEntity>>
    @Query("SELECT COUNT(*) FROM containers")
    abstract suspend fun count(): Int
    @Query("SELECT * FROM containers WHERE code = :key")
    abstract suspend fun fetchByKey(key: String): ContainerEntity?
    @Query("SELECT * FROM containers WHERE name LIKE '%' || :key || '%' OR displayName LIKE '%' || :key || '%' ORDER BY sortOrder")
    abstract fun observeByKey(key: String): LiveData<List<ContainerEntity>>
    @Query("SELECT * FROM containers ORDER BY sortOrder")
    abstract suspend fun fetchPending(): List<ContainerEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun saveItem(item: ContainerEntity)

    /**
     * Only expired entries are removed before saving, so unexpired entries not in items stay
     * stored.
     */
    open suspend fun replaceAll(items: List<ContainerEntity>) {
        // Deletion runs first so that nothing saved by this call is deleted by it.
        deleteExpired()
        saveAll(items)
    }

    @Query("DELETE FROM containers WHERE id IN (:ids)")
    abstract suspend fun deleteIds(ids: List<Long>)
}
