/*
 * Declares lead actions that report through callbacks rather than return values, except for
 * getTeam. The notes come as a paging flow, and their load errors reach the callbacks passed in.
 */
package leads

import androidx.paging.PagingData
import at.intros.api.models.teams.TeamData
import com.zenredor.database.entity.lead.LeadEntity
import kotlinx.coroutines.flow.Flow

/**
 * Leads: a lead's notes, the teams that share them and the user's score of the lead. Each call
 * reports through its callbacks; a 404 goes to its own callback with the lead's id.
 */
interface LeadsUseCase {
    /**
     * Loads the lead's teams and then its score, both on every call. onSuccess follows only a
     * successful score, and the score goes to onLeadScoreSuccess as an Int or null.
     */
    suspend fun getLead(
        leadId: Long,
        onTeamSuccess: (List<TeamData>, Long) -> Unit,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
        onLeadScoreSuccess: (Int?) -> Unit,
        onError404: (Long) -> Unit,
    )

    /** The lead's notes page by page, mentions in [accentColor]. */
    fun getLeadNotesFlow(
        leadId: Long,
        accentColor: Int,
        onSuccess: () -> Unit,
        setError: (String) -> Unit,
        setLeadScore: (Int?) -> Unit,
        onLeadScore404: (Long) -> Unit,
    ): Flow<PagingData<LeadEntity>>?

    suspend fun removeLead(
        leadsId: Long,
        leadEntity: LeadEntity,
        onLeadRemoved: () -> Unit,
        onLeadRemovedError: (String) -> Unit,
        onError404: (Long) -> Unit,
    )

    /** Adds the note [lead]; once saved, [clearDraft] gets the lead's id. */
    suspend fun updateLead(
        leadsId: Long,
        lead: String,
        clearDraft: (Long?) -> Unit,
        onError404: (Long) -> Unit,
        onLeadUpdateError: (String) -> Unit,
    )

    /** Whether the last load of lead [leadId] failed, so it is loaded again (once the network is back). */
    suspend fun isRefreshNeeded(leadId: String): Boolean

    /**
     * The lead's first team, or null on any error or when the lead has no teams.
     */
    suspend fun getTeam(leadId: Long, onGetTeamError404: (Long) -> Unit): TeamData?

    suspend fun updateLeadScore(
        currentScore: Float,
        leadId: Long,
        setScoreUpdated: () -> Unit,
        setLeadScoreUpdateError: () -> Unit,
        onLeadScore404: (Long) -> Unit,
    )
}
