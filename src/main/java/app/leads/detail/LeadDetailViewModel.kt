package app.leads.detail

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.callback.ApplicationCallback
import app.flow.cacheIn
import com.zenredor.database.entity.lead.LeadEntity
import leads.LeadsUseCase
import app.repository.ContainerRepository
import datetime.TimeDateRepository
import app.tracking.CdpTrackingLeadNotesUseCase
import translations.TranslationsRepository
import at.intros.api.models.teams.TeamData
import androidx.lifecycle.map
import androidx.paging.PagingData
import app.container.ContainerEntity
import at.intros.api.models.teams.TeamMember
import com.zenredor.R
import dagger.hilt.android.qualifiers.ApplicationContext
import texts.LeadTexts
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@HiltViewModel
class LeadDetailViewModel @Inject constructor(
    @ApplicationContext context: Context,
    translationsRepository: TranslationsRepository,
    applicationCallback: ApplicationCallback,
    private val leadsUseCase: LeadsUseCase,
    private val timeDateRepository: TimeDateRepository,
    private val cdpTrackingLeadNotesUseCase: CdpTrackingLeadNotesUseCase,
    containerRepository: ContainerRepository,
) : ViewModel() {
    /**
     * Drafts are stored in this private preferences file, named by the package name plus ":data",
     * under one key per lead of the form "leads_draft" followed by the id, e.g. "leads_draft42".
     */
    private val dataPrefs: SharedPreferences =
        context.getSharedPreferences(
            context.packageName + ":data",
            Context.MODE_PRIVATE,
        )

    val containerState: LiveData<ContainerEntity?> =
        containerRepository
            .observeContainer()
            .asLiveData()
    /**
     * Each emission of the translations is used only as a trigger; its value is ignored and the
     * texts are rebuilt from the context's resources.
     */
    val lead: LiveData<LeadTexts> = translationsRepository.getTranslations().map { LeadTexts.fromResources(context) }
    private val accentColor: Int = ContextCompat.getColor(context, R.color.primary_accent)

    private val _teams = MutableLiveData<List<TeamData>?>()
    /**
     * Flattens all teams into one member list; it is null while _teams is null, and a team whose
     * members are null adds nothing.
     */
    val teams: LiveData<List<TeamMember>?> = _teams.map { teams -> teams?.flatMap { it.members.orEmpty() } }

    private val _leadScore = MutableLiveData<Int?>()
    val leadScore: LiveData<Int?> = _leadScore

    private val _scoreUpdated = MutableLiveData<Unit?>()
    val scoreUpdated: LiveData<Unit?> = _scoreUpdated

    private val _leadRemoved = MutableLiveData<Unit?>()
    val leadRemoved: LiveData<Unit?> = _leadRemoved

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private fun onError(message: String) {
        _error.postValue(message)
    }

    /**
     * Holds the paged notes flow for the current lead; null means no lead is loaded yet.
     */
    private val _lead = MutableLiveData<Flow<PagingData<LeadEntity>>?>()
    val pagedLeads: LiveData<Flow<PagingData<LeadEntity>>?> = _lead

    /**
     * Loads a lead. The use case reports teams through onTeamSuccess, which then builds the notes
     * flow, so the lead's content arrives in two steps.
     */
    fun getLead(leadId: Long) {
        // Reset the previous lead before loading a new one
        _teams.value = null
        // Both resets use value rather than postValue, so they apply at once on the calling thread
        // and observers never see the old lead's teams or notes after this call.
        _lead.value = null
        viewModelScope.launch {
            leadsUseCase.getLead(
                leadId = leadId,
                onTeamSuccess = ::onTeamSuccess,
                onSuccess = {},
                onError = ::onError,
                onLeadScoreSuccess = ::onLeadScore,
                onError404 = ::onNotFound,
            )
        }
    }

    private fun onLeadScore(score: Int?) {
        _leadScore.postValue(score)
    }

    private fun onLeadsScoreUpdated() {
        // Observers are notified with null, not Unit, so the emission itself is the signal.
        _scoreUpdated.postValue(null)
    }

    private fun onLeadsScoreUpdatedError() {
        onError("Lead score update failed!")
    }

    /**
     * Every 404 callback lands here and only records the score event; no error message is posted
     * for it.
     */
    private fun onNotFound(leadId: Long) = viewModelScope.launch {
        cdpTrackingLeadNotesUseCase.trackScore(leadId)
    }

    /**
     * Teams are posted before the notes flow. The flow is cached in viewModelScope so collectors
     * share one paging stream across observer restarts; if the use case returns null, pagedLeads
     * becomes null.
     */
    private fun onTeamSuccess(teamList: List<TeamData>, leadId: Long) = viewModelScope.launch {
        _teams.postValue(teamList)
        _lead.postValue(
            leadsUseCase.getLeadNotesFlow(
                leadId = leadId,
                accentColor = accentColor,
                onSuccess = {},
                setError = ::onError,
                setLeadScore = ::onLeadScore,
                onLeadScore404 = ::onNotFound,
            )?.cacheIn(viewModelScope)
        )
    }

    /**
     * A null id ends the coroutine, so neither the draft nor the notes are cleared.
     */
    private fun onLeadSaved(localId: Long?) = viewModelScope.launch {
        localId ?: return@launch
        updateLeadsDraft(leadsId = localId, draft = null)
        cdpTrackingLeadNotesUseCase.clearNotes(localId)
    }

    private fun updateLeadsDraft(leadsId: Long, draft: String?) {
        with(dataPrefs.edit()) {
            // Putting a null string removes the key, so clearing a draft deletes its entry.
            // apply() writes to disk asynchronously.
            putString("leads_draft$leadsId", draft)
            apply()
        }
    }

    fun getLeadsDraft(leadsId: Long): String? {
        return dataPrefs.getString("leads_draft$leadsId", null)
    }

    fun setLeadsDraft(leadsId: Long, draft: String) {
        // A blank draft such as "   " becomes null, which removes the stored draft instead of
        // saving whitespace.
        updateLeadsDraft(leadsId, draft.ifBlank { null })
    }

    private fun onLeadRemovedSuccess() {
        _leadRemoved.postValue(Unit)
    }

    fun removeLead(leadsId: Long, leadEntity: LeadEntity) {
        viewModelScope.launch {
            leadsUseCase.removeLead(
                leadsId = leadsId,
                leadEntity = leadEntity,
                onLeadRemoved = ::onLeadRemovedSuccess,
                onLeadRemovedError = ::onError,
                onError404 = ::onNotFound,
            )
            // This runs after removeLead returns, whichever callback it invoked.
            cdpTrackingLeadNotesUseCase.removeNotes(leadEntity.id)
        }
    }

    private val _leadsRefresh = MutableLiveData<Unit>()
    val leadsRefresh: LiveData<Unit> = _leadsRefresh

    /**
     * The Job is returned so callers can wait for the save; null means nothing was launched
     * because the text was blank.
     */
    fun saveLead(leadsId: Long, lead: String): Job? {
        // A blank lead is not saved
        if (lead.isBlank()) {
            return null
        }
        return viewModelScope.launch {
            leadsUseCase.updateLead(
                leadsId = leadsId,
                lead = LeadTextFormatter.format(lead, _teams.value ?: emptyList()),
                clearDraft = ::onLeadSaved,
                onError404 = ::onNotFound,
                onLeadUpdateError = ::onError,
            )
            // The refresh is posted after updateLead returns, whether it ended in success, an
            // error or a 404.
            _leadsRefresh.postValue(Unit)
        }
    }

    fun refreshIfNeeded(leadId: Long) {
        viewModelScope.launch {
            // The use case takes the lead id as a String, so 42 is passed as "42".
            if (leadsUseCase.isRefreshNeeded(leadId.toString()))
                _leadsRefresh.postValue(Unit)
        }
    }

    fun linkLeadToTeam(leadId: Long) = viewModelScope.launch {
        val team = leadsUseCase.getTeam(
            leadId = leadId,
            onGetTeamError404 = ::onNotFound,
        )
        cdpTrackingLeadNotesUseCase.linkLead(
            leadId = leadId,
            teamId = team?.teamId ?: 0,
        )

    }

    fun updateLeadScore(currentScore: Float, leadId: Long) = viewModelScope.launch {
        leadsUseCase.updateLeadScore(
            currentScore = currentScore,
            leadId = leadId,
            setScoreUpdated = ::onLeadsScoreUpdated,
            setLeadScoreUpdateError = ::onLeadsScoreUpdatedError,
            onLeadScore404 = ::onNotFound,
        )
    }

    fun formatTime(leadId: Long): String {
        return timeDateRepository.formatTime(leadId)
    }

    /**
     * This is exposed as is from the application callback, with no mapping.
     */
    val applicationState = applicationCallback.applicationState

    companion object
}
