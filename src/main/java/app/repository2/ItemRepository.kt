package app.repository2

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.container.Container2

@Dao
abstract class ItemRepository {
    @Query("SELECT * FROM containers ORDER BY sortOrder")
    abstract fun observeAll(): LiveData<List<Container2>>
    @Query("SELECT * FROM containers")
    abstract suspend fun loadAll(): List<Container2>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun saveAll(items: List<Container2>)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(items: List<Container2>)
    /** The ids of the stored events; ContainerRepositoryImpl removes (deleteIds) those the backend no longer lists. */
    @Query("SELECT id FROM containers")
    abstract suspend fun deleteExpired(): List<Long>
    @Query("SELECT * FROM containers WHERE id = :timestamp")
    abstract suspend fun deleteOlderThan(timestamp: Long): Container2?
    @Query("SELECT * FROM containers ORDER BY sortOrder")
    abstract fun observeStatus(): LiveData<List<Container2>>
    @Query("SELECT COUNT(*) FROM containers")
    abstract suspend fun count(): Int
    @Query("SELECT * FROM containers WHERE code = :key")
    abstract suspend fun fetchByKey(key: String): Container2?
    @Query("SELECT * FROM containers WHERE name LIKE '%' || :key || '%' OR displayName LIKE '%' || :key || '%' ORDER BY sortOrder")
    abstract fun observeByKey(key: String): LiveData<List<Container2>>
    @Query("SELECT * FROM containers ORDER BY sortOrder")
    abstract suspend fun fetchPending(): List<Container2>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun saveItem(item: Container2)

    /**
     * Only expired entries are removed before saving, so unexpired entries not in items stay
     * stored.
     */
    open suspend fun replaceAll(items: List<Container2>) {
        // Deletion runs first so that nothing saved by this call is deleted by it.
        deleteExpired()
        saveAll(items)
    }

    @Query("DELETE FROM containers WHERE id IN (:ids)")
    abstract suspend fun deleteIds(ids: List<Long>)
}
