package app.repository2

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.container.ContainerEntity

@Dao
abstract class ContainerDao {
    @Query("SELECT * FROM containers ORDER BY sortOrder")
    abstract fun observeAll(): LiveData<List<ContainerEntity>>
    @Query("SELECT * FROM containers")
    abstract suspend fun loadAll(): List<ContainerEntity>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun saveAll(items: List<ContainerEntity>)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(items: List<ContainerEntity>)
    /** The ids of the stored events; ContainerRepositoryImpl removes (deleteIds) those the backend no longer lists. */
    @Query("SELECT id FROM containers")
    abstract suspend fun loadIds(): List<Long>
    @Query("SELECT * FROM containers WHERE id = :id")
    abstract suspend fun loadById(id: Long): ContainerEntity?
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
     * Saves items over the entries with the same ids; none is removed, so entries not in items stay
     * stored.
     */
    open suspend fun replaceAll(items: List<ContainerEntity>) {
        // The stored ids are only read.
        loadIds()
        saveAll(items)
    }

    @Query("DELETE FROM containers WHERE id IN (:ids)")
    abstract suspend fun deleteIds(ids: List<Long>)
}
