/*
 * A single-query view of the chats table.
 */
package com.zenredor.database

import androidx.room.Dao
import androidx.room.Query

/**
 * Where the next sync with the backend starts: the newest message date among the stored chats,
 * 0 when nothing is stored yet.
 */
@Dao
interface SyncDao {
    /**
     * IFNULL makes the row exist even when there are no chats, so the result carries 0.
     */
    @Query("SELECT IFNULL(MAX(lastMessageDate), 0) AS value FROM chats")
    suspend fun getLastSyncId(): SyncId?
}

data class SyncId(val value: Long)
