/*
 * Backs a session search screen by wiring injected repositories and use cases to LiveData that the
 * UI observes. searchSessions turns a paged search into LiveData scoped to the ViewModel, sending
 * any errors to the errors stream. The formatting helpers build display strings from a session.
 * They also read the current values of the container and translations LiveData, so their results
 * depend on whether those values are loaded when called.
 */
package app.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import at.intros.api.models.SessionSearchItem
import app.repository.ContainerRepository
import common.toLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import event.EventUseCase
import datetime.TimeDateUseCase
import datetime.TimeZoneUseCase
import javax.inject.Inject
import translations.TranslationsRepository
import app.callback.ApplicationCallback
import container.Container
import java.text.SimpleDateFormat
import java.util.Locale

@HiltViewModel
class SessionSearchViewModel @Inject constructor(
    private val sessionUseCase: EventUseCase,
    containerRepository: ContainerRepository,
    private val timeDateUseCase: TimeDateUseCase,
    private val timeZoneUseCase: TimeZoneUseCase,
    translationsRepository: TranslationsRepository,
    applicationCallback: ApplicationCallback
) : ViewModel() {

    private val translationsLiveData = translationsRepository.translations()

    /**
     * As a mediator, this only follows the repository source while something observes it, for
     * example through container; otherwise its value can stay null.
     */
    private val containerLiveData = containerRepository.container().distinctUntilChanged()

    val container: LiveData<Container?>
        get() = containerLiveData

    private val applicationCallbackLiveData = applicationCallback.applicationState

    val applicationCallbacks
        get() = applicationCallbackLiveData

    private val errorMessage = MutableLiveData<String>()

    val errors: LiveData<String>
        get() = errorMessage

    /**
     * Each call starts a new paged query rather than reusing an earlier one.
     */
    fun searchSessions(searchText: String): LiveData<PagingData<Any>> {
        return sessionUseCase
            .search(searchText, ::onError)
            .toLiveData(viewModelScope)
    }

    private fun onError(error: String) {
        // postValue is safe from background threads; several posts before the main thread runs can
        // collapse into only the last.
        errorMessage.postValue(error)
    }

    fun formatDate(session: SessionSearchItem): String {
        // Day of month above the abbreviated month name
        return timeDateUseCase.formatDate(session, SimpleDateFormat("d\nMMM", Locale.ENGLISH))
    }

    fun formatSessionLabel(session: SessionSearchItem): String {
        // A missing container counts as inactive, so the time is formatted as for an inactive
        // container.
        val isActive = containerLiveData.value?.isActive() ?: false
        val formattedTime = timeDateUseCase.formatSessionTime(session, isActive)
        val timeZoneLabel = translationsLiveData.value?.timeZoneLabel
        val timeZone = timeZoneUseCase.formatTimeZone(containerLiveData.value?.isActive() ?: false, session)
        // Produces text shaped like "<time> (<label> <zone>)".
        return "$formattedTime ($timeZoneLabel $timeZone)"
    }

    companion object
}
