/*
 * Serves chat data by reading live lists and counts from the local database and pulling fresh data
 * from the REST API on the IO context. Chat and message syncs write the API answer into the
 * database and are run one at a time under syncLock. Message fetches go through lastReadState, the
 * only mutable field: refreshLatestMessage and fetchNewMessages set it, fetchNewMessages reads its
 * id as the starting point, and runIfStale checks its timestamp. fetchLock serializes
 * fetchNewMessages calls.
 */
package app.chat.repository

import androidx.lifecycle.LiveData
import app.api.RestApi
import app.mapper.toChats
import app.chat3.ChatItemEntity
import app.model.SendResult
import at.intros.api.NetworkResponse
import at.intros.api.models.ChatMessage
import com.zenredor.database.GripDatabase
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ChatRepositoryImpl(
    private val restApi: RestApi,
    private val db: GripDatabase,
    private val ioCoroutineContext: CoroutineContext = Dispatchers.IO
) : ChatRepository {

    /**
     * Holds the id of the first message in the latest non-empty fetch and when it was taken. It
     * stays null until such a fetch, so runIfStale then always runs its action and
     * fetchNewMessages asks without an id.
     */
    private var lastReadState: ReadState? = null

    override fun observeUnreadCount(): LiveData<Int> = db.chatDao().observeUnreadCount()

    override fun observeChats(search: String): LiveData<List<ChatItemEntity>> = db.chatDao().observeChats(search)

    override suspend fun sendMessage(chatId: Long, text: String): SendResult = withContext(ioCoroutineContext) {
        // Maps the response to SUCCESS, ERROR for an HTTP error, or ERROR_NETWORK for any other
        // failure.
        when (val result = restApi.sendMessage(chatId = chatId, text = text)) {
            is NetworkResponse.Success -> SendResult.SUCCESS
            is NetworkResponse.Error.HttpError -> SendResult.ERROR
            is NetworkResponse.Error.Other -> SendResult.ERROR_NETWORK
        }
    }

    override suspend fun fetchLastMessageId(chatId: String): Int? = withContext(ioCoroutineContext) {
        db.chatDao().getLastMessageId(chatId)
    }

    /** One sync of the stored chats at a time, each storing the answer to its own request: one asked after a read is stored after those asked before it. */
    private val syncLock = Mutex()

    /**
     * The lock is taken before switching context. Errors are dropped, and a success with null data
     * stores nothing.
     */
    override suspend fun syncChat(chatId: Long): Unit = syncLock.withLock { withContext(ioCoroutineContext) {
        when (val result = restApi.fetchChat(chatId)) {
            is NetworkResponse.Success -> result.data?.let { db.chatDao().insertChats(listOf(it).toChats()) }

            is NetworkResponse.Error -> {
            }
        }
    } }

    override suspend fun syncMessagesForChat(chatId: String): List<ChatItemEntity>? = syncLock.withLock { withContext(ioCoroutineContext) {
        // Without a stored sync id this returns null before any network call.
        val lastSyncId = db.syncDao().getLastSyncId()?.value?.toLong()
            ?: return@withContext null

        when (val result = restApi.getMessagesSince(
            since = lastSyncId,
            chatId = chatId,
            limit = 100000
        )) {
            is NetworkResponse.Success -> {
                // Null data counts as an empty list, so the clear below still runs and leaves no
                // messages stored. Clearing has to come before inserting, or it would wipe the new
                // rows too.
                val chats = result.data?.toChats() ?: emptyList()
                db.chatDao().clearMessages()
                db.chatDao().insertChats(chats)
                chats
            }

            is NetworkResponse.Error -> null
        }
    } }

    override suspend fun syncChatList(userId: String): List<ChatItemEntity>? = syncLock.withLock { withContext(ioCoroutineContext) {
        val lastSyncId = db.syncDao().getLastSyncId()?.value?.toLong()
            ?: return@withContext null

        // Same flow as syncMessagesForChat, keyed by user instead of chat.
        when (val result = restApi.getChatList(lastSyncId, userId)) {
            is NetworkResponse.Success -> {
                val chats = result.data?.toChats() ?: emptyList()
                db.chatDao().clearMessages()
                db.chatDao().insertChats(chats)
                chats
            }

            is NetworkResponse.Error -> null
        }
    } }

    override suspend fun refreshLatestMessage(chatId: Long): List<ChatMessage>? = withContext(ioCoroutineContext) {
        when (val result = restApi.getChatMessages(chatId)) {
            is NetworkResponse.Success -> {
                // Only the element at index 0 is recorded. For [id 7, id 5], lastReadState.id
                // becomes 7. A null or empty list leaves the state as it was.
                result.data
                    ?.takeIf { messages -> messages.isNotEmpty() }
                    ?.firstOrNull()
                    ?.let { message ->
                        lastReadState = ReadState(
                            id = message.id,
                            timestamp = System.currentTimeMillis()
                        )
                    }
                result.data
            }

            is NetworkResponse.Error -> {
                null
            }
        }
    }

    override suspend fun runIfStale(action: () -> Unit) {
        if (lastReadState.let {
                // The action runs when nothing has been fetched yet or the recorded time counts as
                // stale.
                it == null || it.timestamp.isStale()
            }
        ) {
            action()
        }
    }

    /** One fetch of new messages at a time (real-time messages come close together): each asks for those after the newest one the previous fetch recorded. */
    private val fetchLock = Mutex()

    override suspend fun fetchNewMessages(chatId: Long): List<ChatMessage>? = fetchLock.withLock { withContext(ioCoroutineContext) {
        // Passes the id recorded by the previous fetch, or null if nothing was recorded yet.
        when (val result = restApi.getChatMessages(chatId, lastReadState?.id)) {
            is NetworkResponse.Success -> {
                result.data?.takeIf { messages -> messages.isNotEmpty() }?.firstOrNull()?.let { message ->
                    lastReadState = ReadState(
                        id = message.id,
                        timestamp = System.currentTimeMillis()
                    )
                }
                result.data
            }

            is NetworkResponse.Error -> {
                null
            }
        }
    } }

    override suspend fun markAsRead(
        chatId: String,
        messageId: String
    ): Unit = withContext(ioCoroutineContext) {
        val chatDao = db.chatDao()
        // Both updates run as child coroutines. withContext returns only after both finish, but
        // their order is not fixed.
        launch {
            chatDao.markRead(
                chatId = chatId,
                messageId = messageId,
                timestamp = System.currentTimeMillis() / 1000
            )
        }
        launch { chatDao.clearUnread(chatId) }
    }

    override suspend fun updateTimestamp(id: Long, chatId: String): Unit = withContext(ioCoroutineContext) {
        db.chatDao().updateTimestamp(
            id = id,
            chatId = chatId,
            timestamp = System.currentTimeMillis() / 1000
        )
    }

    override suspend fun getConnectionId(identifierId: String): Long? = withContext(ioCoroutineContext) {
        // A non-numeric identifier gives null without a database call. The stored chat id must
        // also parse as a Long, or the result is null.
        identifierId.toLongOrNull()?.let { db.chatDao().getChatId(it) }?.toLongOrNull()
    }

    /**
     * Not an override, so it is reachable only through this class type and not through
     * ChatRepository.
     */
    suspend fun deleteChatData(id: Long): Unit = withContext(ioCoroutineContext) {
        db.chatDao().deleteChat(id)
    }

    companion object
}
