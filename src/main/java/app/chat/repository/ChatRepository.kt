/*
 * Declares the chat store that the use cases depend on. The observers return LiveData that keeps
 * emitting as stored data changes, while the suspend functions send, sync, fetch and mark messages
 * and must run in a coroutine. Chat ids appear as Long in some methods and as String in others, so
 * callers must convert to the form each method declares.
 */
package app.chat.repository

import androidx.lifecycle.LiveData
import app.chat3.ChatItemEntity
import app.model.SendResult
import at.intros.api.models.ChatMessage

/**
 * The user's chats: kept in the database, synchronised with the backend.
 */
interface ChatRepository {
    fun observeUnreadCount(): LiveData<Int>

    /** The stored chats whose name contains [search] (all for ""), newest message first. */
    fun observeChats(search: String): LiveData<List<ChatItemEntity>>

    suspend fun sendMessage(chatId: Long, text: String): SendResult

    suspend fun fetchLastMessageId(chatId: String): Int?

    suspend fun syncChat(chatId: Long)

    suspend fun syncMessagesForChat(chatId: String): List<ChatItemEntity>?

    suspend fun syncChatList(userId: String): List<ChatItemEntity>?

    suspend fun refreshLatestMessage(chatId: Long): List<ChatMessage>?

    suspend fun runIfStale(action: () -> Unit)

    suspend fun fetchNewMessages(chatId: Long): List<ChatMessage>?

    suspend fun markAsRead(chatId: String, messageId: String)

    suspend fun updateTimestamp(id: Long, chatId: String)

    /** The stored chat with the person (thing) [identifierId]; null when none is stored. */
    suspend fun getConnectionId(identifierId: String): Long?
}
