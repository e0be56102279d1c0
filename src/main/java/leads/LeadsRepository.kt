/*
 * Declares the lead calls. Each hands back the network response unchanged, so callers can tell
 * success, HTTP errors and other failures apart; notes come as a paging flow instead.
 */
package leads

import androidx.paging.PagingData
import at.intros.api.NetworkResponse
import at.intros.api.models.teams.NoteData
import at.intros.api.models.teams.TeamData
import com.google.gson.JsonObject
import com.zenredor.database.entity.lead.LeadEntity
import kotlinx.coroutines.flow.Flow

/**
 * The user's leads (scanned contacts), from the backend.
 */
interface LeadsRepository {
    /**
     * The teams of lead [leadId], as the raw response.
     */
    suspend fun getTeams(leadId: Long): NetworkResponse<List<TeamData>>

    /** The notes on [leadId] page by page, mentions highlighted in [accentColor]; [onError] hears a page that failed. */
    fun notes(leadId: Long, accentColor: Int, onError: (NetworkResponse.Error) -> Unit): Flow<PagingData<LeadEntity>>

    /**
     * In the implementation, a success makes the note pages being shown load again.
     */
    suspend fun addNote(leadId: Long, content: String): NetworkResponse<NoteData>

    suspend fun removeNote(leadId: Long, noteId: Long): NetworkResponse<Unit>

    /** The user's score of [leadId]; a non-null [score] sets it first. */
    suspend fun score(leadId: Long, score: Int?): NetworkResponse<JsonObject>
}
