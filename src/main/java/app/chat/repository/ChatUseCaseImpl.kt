/*
 * Implements ChatUseCase over ChatRepository and MeetingRepository, keeping the current search as
 * LiveData.
 */
package app.chat.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.chat3.ChatItemEntity
import app.meeting.MeetingRepository

class ChatUseCaseImpl(
    private val chatRepository: ChatRepository,
    private val meetingRepository: MeetingRepository,
) : ChatUseCase {

    /**
     * Starts empty so that observeChat has a query before loadChats is first called.
     */
    private val search = MutableLiveData("")

    /**
     * switchMap drops the previous query's source on each new search.
     */
    override fun observeChat(): LiveData<List<ChatItemEntity>> = search.switchMap { chatRepository.observeChats(it) }

    override suspend fun loadChats(search: String?, shouldPurgeCache: Boolean?, cache: Boolean?) {
        // postValue works off the main thread; a null search keeps the current one.
        search?.let { this.search.postValue(it) }
        // The sync replaces the stored list with the backend's, so a purge needs no step of its own.
        if (cache != true) chatRepository.syncMessagesForChat("")
    }

    override suspend fun decline(meetingId: Long) = meetingRepository.removeMeeting(meetingId.toString(), {}, {})

    override suspend fun fetchLimit(userId: Long) = meetingRepository.loadLimitInfo(userId)
}
