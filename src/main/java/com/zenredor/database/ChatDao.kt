/*
 * Reads and writes the chats table that Room builds from ChatItemEntity. The LiveData queries
 * refresh whenever the table changes, so writes made here show up in the chat list and the unread
 * count without further calls.
 */
package com.zenredor.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.chat3.ChatItemEntity

/**
 * The stored chat list, one row per chat. lastMessageIsRead holds the id of the last message read.
 */
@Dao
interface ChatDao {
    /** Chats with unread messages. */
    @Query("SELECT COUNT(*) FROM chats WHERE newMessagesCount > 0")
    fun observeUnreadCount(): LiveData<Int>

    /** The stored chats whose name contains [search] (all for ""), newest message first. */
    @Query("SELECT * FROM chats WHERE IFNULL(name, '') LIKE '%' || :search || '%' ORDER BY lastMessageDate DESC")
    fun observeChats(search: String): LiveData<List<ChatItemEntity>>

    /**
     * Null when the chat is not stored or has no read mark.
     */
    @Query("SELECT lastMessageIsRead FROM chats WHERE chatId = :chatId")
    suspend fun getLastMessageId(chatId: String): Int?

    @Query("DELETE FROM chats")
    suspend fun clearMessages()

    /**
     * A chat whose key is already stored is replaced whole by the new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChats(chats: List<ChatItemEntity>)

    /**
     * The date only moves forward: a stored 500 with timestamp 300 keeps 500, and a null date
     * becomes the timestamp.
     */
    @Query("UPDATE chats SET lastMessageIsRead = :messageId, lastMessageDate = MAX(IFNULL(lastMessageDate, 0), :timestamp) WHERE chatId = :chatId")
    suspend fun markRead(chatId: String, messageId: String, timestamp: Long)

    @Query("UPDATE chats SET newMessagesCount = 0 WHERE chatId = :chatId")
    suspend fun clearUnread(chatId: String)

    /**
     * Unlike markRead, this overwrites the date, and only on a row that matches both chatId and
     * thingId.
     */
    @Query("UPDATE chats SET lastMessageDate = :timestamp WHERE chatId = :chatId AND thingId = :id")
    suspend fun updateTimestamp(id: Long, chatId: String, timestamp: Long)

    @Query("SELECT chatId FROM chats WHERE thingId = :thingId")
    suspend fun getChatId(thingId: Long): String?

    @Query("DELETE FROM chats WHERE chatId = :id")
    suspend fun deleteChat(id: Long)
}
