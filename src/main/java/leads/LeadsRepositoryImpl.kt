/*
 * Wraps the lead calls of the REST API and serves a lead's notes through Paging. Each Pager makes
 * a new NotePages whenever it loads again and records it in shown. A successful add or remove
 * takes the recorded sources, clears the list and invalidates them, so open note lists reload with
 * the change.
 */
package leads

import android.icu.text.SimpleDateFormat
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.RestApi
import app.mapper.toNote
import at.intros.api.NetworkResponse
import com.zenredor.database.GripDatabase
import com.zenredor.database.entity.lead.LeadEntity
import user.UserRepository

class LeadsRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
    private val db: GripDatabase,
) : LeadsRepository {

    /** The note pages being shown; a note added or removed makes them load again, as a table's change does. */
    private val shown = mutableListOf<NotePages>()

    private fun <T> NetworkResponse<T>.invalidating() = also {
        // The list is copied and cleared under the lock, but the sources are invalidated outside
        // it. Their Pagers then make new sources, which record themselves again.
        if (it is NetworkResponse.Success) synchronized(shown) { shown.toList().also { shown.clear() } }.forEach(PagingSource<Int, LeadEntity>::invalidate)
    }

    override suspend fun getTeams(leadId: Long) = restApi.getLeadTeams(leadId)

    override fun notes(leadId: Long, accentColor: Int, onError: (NetworkResponse.Error) -> Unit) =
        Pager(PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = PAGE_SIZE)) { NotePages(leadId, accentColor, onError).also { synchronized(shown) { shown.add(it) } } }.flow

    override suspend fun addNote(leadId: Long, content: String) = restApi.addLeadNote(leadId, content).invalidating()

    override suspend fun removeNote(leadId: Long, noteId: Long) = restApi.removeLeadNote(leadId, noteId).invalidating()

    override suspend fun score(leadId: Long, score: Int?) = restApi.leadScore(leadId, score)

    /** Pages of notes, numbered from 1, each mapped through the note mapper. */
    private inner class NotePages(
        private val leadId: Long,
        private val accentColor: Int,
        private val onError: (NetworkResponse.Error) -> Unit,
    ) : PagingSource<Int, LeadEntity>() {
        // No refresh key, so a reload always starts again at page 1.
        override fun getRefreshKey(state: PagingState<Int, LeadEntity>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, LeadEntity> {
            val page = params.key ?: 1
            // An absent user id gives an empty string; a non-numeric id is passed to the mapper as
            // 0.
            val userId = userRepository.getUserId()?.value().orEmpty()
            // A short date-time format in the device's locale, made anew for each load.
            val dateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT) as SimpleDateFormat
            // An error both fails the load and reaches onError.
            return when (val response = restApi.getLeadNotes(leadId, page, PAGE_SIZE)) {
                is NetworkResponse.Success -> {
                    val notes = response.data.orEmpty()
                    // With 20 notes per page, a full page asks for the next one, and a shorter
                    // page, even an empty one, ends the list. prevKey is null, so pages only load
                    // forward.
                    LoadResult.Page(
                        notes.map { data ->
                            val note = data.toNote(accentColor, userId.toLongOrNull() ?: 0L, userId, dateFormat)
                            LeadEntity(note.id, leadId, note.createdByEventThingId, note.createdByUserName, note.dateCreated, note.content, note.text)
                        },
                        prevKey = null,
                        nextKey = if (notes.size < PAGE_SIZE) null else page + 1,
                    )
                }
                is NetworkResponse.Error -> LoadResult.Error<Int, LeadEntity>(RuntimeException(response.message)).also { onError(response) }
            }
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
