/*
 * Turns the repository's network responses into the screen's callbacks. A 404 goes to the 404
 * callback with the lead's id; other errors go to the error callback with their message. It also
 * records leads whose load failed, which isRefreshNeeded reports once and then forgets.
 */
package leads

import api.NetworkInfo
import at.intros.api.NetworkResponse
import at.intros.api.models.teams.TeamData
import com.zenredor.database.entity.lead.LeadEntity

class LeadsUseCaseImpl(
    private val leadsRepository: LeadsRepository,
    private val networkInfo: NetworkInfo,
) : LeadsUseCase {

    /** Leads whose last load failed. */
    private val failed = mutableSetOf<Long>()

    /** Hands a success's data on; an error to [on404] (status 404, with the lead's id) or [onError]. */
    private inline fun <T> NetworkResponse<T>.handle(leadId: Long, onError: (String) -> Unit, on404: (Long) -> Unit, onSuccess: (T?) -> Unit) {
        // Inline, so the success block runs before handle returns and can set the caller's local
        // variables.
        when (this) {
            is NetworkResponse.Success -> onSuccess(data)
            is NetworkResponse.Error.HttpError -> if (statusCode == 404) on404(leadId) else onError(message)
            is NetworkResponse.Error.Other -> onError(message)
        }
    }

    override suspend fun getLead(
        leadId: Long,
        onTeamSuccess: (List<TeamData>, Long) -> Unit,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
        onLeadScoreSuccess: (Int?) -> Unit,
        onError404: (Long) -> Unit,
    ) {
        // A 404 bypasses this wrapper, so it never marks the lead as failed.
        val failure: (String) -> Unit = { failed.add(leadId); onError(it) }
        leadsRepository.getTeams(leadId).handle(leadId, failure, onError404) { onTeamSuccess(it.orEmpty(), leadId) }
        // Runs even when the teams call failed. A successful score clears the failed mark,
        // whatever the teams call gave.
        leadsRepository.score(leadId, null).handle(leadId, failure, onError404) {
            failed.remove(leadId)
            // A body without "score" gives null.
            onLeadScoreSuccess(it?.get("score")?.asInt)
            onSuccess()
        }
    }

    override fun getLeadNotesFlow(
        leadId: Long,
        accentColor: Int,
        onSuccess: () -> Unit,
        setError: (String) -> Unit,
        setLeadScore: (Int?) -> Unit,
        onLeadScore404: (Long) -> Unit,
    ) = leadsRepository.notes(leadId, accentColor) { error ->
        failed.add(leadId)
        // Every notes error, 404 included, has already marked the lead as failed.
        if (error is NetworkResponse.Error.HttpError && error.statusCode == 404) onLeadScore404(leadId) else setError(error.message)
    }

    override suspend fun removeLead(
        leadsId: Long,
        leadEntity: LeadEntity,
        onLeadRemoved: () -> Unit,
        onLeadRemovedError: (String) -> Unit,
        onError404: (Long) -> Unit,
    ) = leadsRepository.removeNote(leadsId, leadEntity.id).handle(leadsId, onLeadRemovedError, onError404) { onLeadRemoved() }

    override suspend fun updateLead(
        leadsId: Long,
        lead: String,
        clearDraft: (Long?) -> Unit,
        onError404: (Long) -> Unit,
        onLeadUpdateError: (String) -> Unit,
    ) = leadsRepository.addNote(leadsId, lead).handle(leadsId, onLeadUpdateError, onError404) { clearDraft(leadsId) }

    /**
     * Removing reports whether the mark was there, so it answers true once per failure. A
     * non-numeric id gives false.
     */
    override suspend fun isRefreshNeeded(leadId: String) = leadId.toLongOrNull()?.let { failed.remove(it) } ?: false

    override suspend fun getTeam(leadId: Long, onGetTeamError404: (Long) -> Unit): TeamData? {
        var team: TeamData? = null
        // Errors other than 404 are dropped, leaving null.
        leadsRepository.getTeams(leadId).handle(leadId, {}, onGetTeamError404) { team = it?.firstOrNull() }
        return team
    }

    /**
     * The score is cut to an Int, so 3.7 becomes 3.
     */
    override suspend fun updateLeadScore(
        currentScore: Float,
        leadId: Long,
        setScoreUpdated: () -> Unit,
        setLeadScoreUpdateError: () -> Unit,
        onLeadScore404: (Long) -> Unit,
    ) = leadsRepository.score(leadId, currentScore.toInt()).handle(leadId, { setLeadScoreUpdateError() }, onLeadScore404) { setScoreUpdated() }
}
