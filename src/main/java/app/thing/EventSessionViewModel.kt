/*
 * Backs an event-session screen: it formats session dates and times, looks up program items, and
 * loads a user and an event's active meetings. Each result is exposed as read-only LiveData over a
 * private mutable holder. Both loaders run in viewModelScope, and failures from either become a
 * message on error. Session time and zone formatting depend on whether the selected container is
 * ready.
 */
package app.thing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.container.isReady
import app.repository.ContainerRepository
import eventprogram.EventProgramUseCase
import app.meeting.MeetingThingUseCase
import thing.ThingRepository
import datetime.TimeDateRepository
import datetime.TimeDateUseCase
import datetime.TimeZoneUseCase
import translations.TranslationsRepository
import at.intros.api.models.EventProgramItem
import at.intros.api.models.SessionSearchItem
import at.intros.api.models.User
import at.intros.api.models.meeting.Meeting
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

@HiltViewModel
class EventSessionViewModel @Inject constructor(
    containerRepository: ContainerRepository,
    private val thingRepository: ThingRepository,
    private val meetingThingUseCase: MeetingThingUseCase,
    private val eventProgramUseCase: EventProgramUseCase,
    private val timeDateRepository: TimeDateRepository,
    private val timeDateUseCase: TimeDateUseCase,
    private val timeZoneUseCase: TimeZoneUseCase,
    translationsRepository: TranslationsRepository
) : ViewModel() {

    val translations = translationsRepository.translations()
    /**
     * Set true for the span of a meeting load and back to false when that call returns.
     */
    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = loadingData

    private val userData = MutableLiveData<User>()
    val user: LiveData<User>
        get() = userData

    private val meetingsData = MutableLiveData<List<Meeting>>()
    val meetings: LiveData<List<Meeting>>
        get() = meetingsData

    private val errorData = MutableLiveData<String>()
    val error: LiveData<String>
        get() = errorData

    val container = containerRepository.selectedContainerLive()
    /**
     * False when the container has not been emitted yet, is null, or is not ready.
     */
    fun isContainerReady(): Boolean {
        return container.value?.isReady() == true
    }

    fun formatSessionDate(session: SessionSearchItem): String {
        // Month names are English whatever the device locale; day and month sit on two lines, for
        // example 5 and Mar.
        return timeDateUseCase.formatDate(session, SimpleDateFormat("d\nMMM", Locale.ENGLISH))
    }

    fun formatTimestamp(timestamp: Long, timeZone: String): String {
        return timeDateRepository.formatTime(timestamp, timeZone)
    }

    fun formatLocalTime(timestamp: Long, format: String?): String {
        return timeDateRepository.formatDateTime(timestamp, format)
    }

    fun formatSessionTimeAndZone(session: SessionSearchItem): String {
        // The result has the form time (label zone), and readiness is read separately for the time
        // and for the zone.
        val formattedTime = timeDateUseCase.formatSessionTime(session, container.value?.isReady() == true)
        val timeZoneLabel = translations.value?.getBadgeName()
        return "$formattedTime (${timeZoneLabel} ${
            timeZoneUseCase.formatTimeZone(
                useEventZone = container.value?.isReady() == true,
                session = session
            )
        })"
    }

    fun findProgramItem(item: SessionSearchItem): EventProgramItem? {
        // No lookup is made when the session has no id, and null is returned.
        return item.id?.let { eventProgramUseCase.getEventProgram(it) }
    }

    fun loadMeetings(eventId: Long) = viewModelScope.launch {
        loadingData.value = true
        // Results arrive through callbacks that post values, not through a return value.
        meetingThingUseCase.loadActiveMeetings(eventId, ::onMeetingsSuccess, ::onError)
        loadingData.value = false
    }

    fun loadUser(thingId: Long) = viewModelScope.launch {
        // The error callback ignores its first argument and forwards only a non-null message; a
        // null result leaves the previous user in place.
        val userResult = thingRepository.loadUser(thingId) { _, s -> s?.let(::onError) }
        if (userResult != null) {
            userData.value = userResult
        }
    }

    private fun onError(error: String) {
        // postValue lets callbacks report from any thread.
        errorData.postValue(error)
    }

    private fun onMeetingsSuccess(meetings: List<Meeting>) {
        meetingsData.postValue(meetings)
    }

    companion object
}
