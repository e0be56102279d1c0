package app.chat.repository

import androidx.lifecycle.LiveData
import app.chat3.ChatItemEntity
import at.intros.api.models.MeetingLimitInfo

/**
 * Chats and the meetings arranged in them.
 */
interface ChatUseCase {
    /** The user's stored chats, newest first, narrowed to the last search given to [loadChats]. */
    fun observeChat(): LiveData<List<ChatItemEntity>>

    /**
     * Fetches the user's chat list from the backend into the database. A non-null [search] from
     * then on narrows [observeChat] to the chats whose name contains it ("" shows all). With
     * [cache] true the stored chats are used without asking the backend.
     */
    suspend fun loadChats(search: String?, shouldPurgeCache: Boolean?, cache: Boolean?)

    /** The user declines the meeting [meetingId] (leaves it). */
    suspend fun decline(meetingId: Long)

    /** The pending meeting requests of user [userId] and the event's limit; null when they cannot be had. */
    suspend fun fetchLimit(userId: Long): MeetingLimitInfo?
}
