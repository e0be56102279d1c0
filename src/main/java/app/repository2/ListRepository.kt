package app.repository2

import androidx.lifecycle.LiveData

abstract class ListRepository {
    abstract fun observeAll(): LiveData<List<Item>>
    abstract suspend fun loadAll(): List<Item>
    abstract suspend fun insertAll(items: List<Item>)
    abstract suspend fun deleteOlderThan(timestamp: Long)
    /**
     * Unlike loadAll, the elements here are nullable, so callers must handle null entries.
     */
    abstract suspend fun fetchPending(): List<Item?>

    open suspend fun replaceAll(items: List<Item>) {
        loadAll()
        insertAll(items)
    }
}
