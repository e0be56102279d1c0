package app.repository2

import androidx.lifecycle.LiveData
import app.data.Container2

abstract class ItemRepository {
    abstract fun observeAll(): LiveData<List<Container2>>
    abstract suspend fun loadAll(): List<Container2>
    abstract suspend fun saveAll(items: List<Container2>)
    abstract suspend fun insertAll(items: List<Container2>)
    abstract suspend fun deleteExpired()
    abstract suspend fun deleteOlderThan(timestamp: Long)
    abstract fun observeStatus(): LiveData<List<Container2>>
    abstract suspend fun count(): Long
    abstract suspend fun fetchByKey(key: String): Container2?
    abstract fun observeByKey(key: String): LiveData<Container2?>
    abstract suspend fun fetchPending(): List<Container2>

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
}
