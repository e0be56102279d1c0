package app.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.ContainerRepository
import app.tracking.CalendarAttendeeRepository
import app.tracking.CalendarEventRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ui.parseColorOrDefault
import at.intros.api.models.EventProgramItem
import at.intros.api.models.ScheduleItem
import at.intros.api.models.SessionSpecialSponsor
import kotlin.math.max
import kotlinx.coroutines.launch
import settings.AppProperties
import settings.AppPropertiesImpl
import time.TimeDateRepository
import time.TimeDateUseCase
import translation.TranslationsRepository
import user.UserRepository
import program.EventProgramUseCase
import session.SessionRepository
import session.SessionUseCase
import session.StreamingState

@HiltViewModel
class SessionViewModel @Inject constructor(
        containerRepository: ContainerRepository,
        userRepository: UserRepository,
        private val sessionUseCase: SessionUseCase,
        private val sessionRepository: SessionRepository,
        private val eventProgramUseCase: EventProgramUseCase,
        private val cdpTrackingActionUseCase: CalendarEventRepository,
        private val cdpTrackingScreenViewUseCase: CalendarAttendeeRepository,
        private val sharedPref: AppPropertiesImpl,
        private val properties: AppProperties,
        private val timeDateUseCase: TimeDateUseCase,
        private val timeDateRepository: TimeDateRepository,
        translationsRepository: TranslationsRepository) : ViewModel() {

    val translations = translationsRepository.translations()
    val containers = containerRepository.containers()
    val userData = userRepository.userData()
    /**
     * Created without a value, so loadingLive holds null until the first action sets it.
     */
    private val loading: MutableLiveData<Boolean> = MutableLiveData()
    val loadingLive: LiveData<Boolean> = loading
    private val _sessionItem = MutableLiveData<EventProgramItem?>()

    val sessionItemLive: LiveData<EventProgramItem?> = _sessionItem
    private val _videoType = MutableLiveData<StreamingState?>()

    val videoTypeLive: LiveData<StreamingState?> = _videoType
    private val _videoExist: MutableLiveData<Boolean> = MutableLiveData()

    val videoExistLive: LiveData<Boolean> = _videoExist
    private val _sponsor = MutableLiveData<SessionSpecialSponsor?>()

    val sponsorLive: LiveData<SessionSpecialSponsor?> = _sponsor

    private val _implicitSessionId = MutableLiveData<String?>()

    val sessionIdLive: LiveData<String?> = _implicitSessionId

    private val _eventForbidden = MutableLiveData<Boolean?>()

    val eventForbiddenLive: LiveData<Boolean?> = _eventForbidden

    private val _detail = MutableLiveData<String?>()
    val detailLive: LiveData<String?> = _detail

    private val _description = MutableLiveData<String?>()

    val descriptionLive: LiveData<String?> = _description

    private val _image = MutableLiveData<String?>()

    val imageLive: LiveData<String?> = _image

    private val _attending = MutableLiveData<Boolean?>()

    val attendingLive: LiveData<Boolean?> = _attending

    private val _location = MutableLiveData<String?>()
    val locationLive: LiveData<String?> = _location

    // Id of the loaded session, or the id set from outside while none is loaded.
    private val sessionId: String?
        get() = sessionItemLive.value?.id ?: sessionIdValue

    var sessionIdValue: String? = null
    private var scheduleItemValue: ScheduleItem? = null

    var scheduleItem: ScheduleItem?
        get() = scheduleItemValue
        set(value) {
            scheduleItemValue = value
        }

    val primaryColor: Int
        get() {
            // let is called without ?., so it always runs and passes null to parseColorOrDefault
            // when containers, theme or the color is missing. The same holds for the five color
            // getters below.
            containers.value?.theme()?.primaryColor().let {
                return parseColorOrDefault(it)
            }
        }

    val secondaryColor: Int
        get() {
            containers.value?.theme()?.secondaryColor().let {
                return parseColorOrDefault(it)
            }
        }

    val accentColor: Int
        get() {
            containers.value?.theme()?.accentColor().let {
                return parseColorOrDefault(it)
            }
        }

    val textColor: Int
        get() {
            containers.value?.theme()?.textColor().let {
                return parseColorOrDefault(it)
            }
        }

    val backgroundColor: Int
        get() {
            containers.value?.theme()?.backgroundColor().let {
                return parseColorOrDefault(it)
            }
        }

    val surfaceColor: Int
        get() {
            containers.value?.theme()?.surfaceColor().let {
                return parseColorOrDefault(it)
            }
        }

    // -1 while the session or its participant limit is unknown.
    fun getParticipantsAvailable(): Int {
        if (sessionItemLive.value == null)
            return -1;
        if (sessionItemLive.value!!.participantsAvailable == null)
            return -1
        else
            return max(0, sessionItemLive.value!!.participantsAvailable!!)
    }

    fun formatSessionTimeText(session: EventProgramItem): String {
        val isInPerson = containers.value?.let {
            // In-person only when the container is not visible and its type is "in_person". A null
            // isVisible() counts as not visible, and a null container gives false.
            if (it.isVisible() == true) false else (it.type() == "in_person")
        } ?: false
        // An empty string stands in when the formatter yields null.
        return timeDateUseCase.formatSessionTime(session, isInPerson) ?: ""
    }

    fun formatDateTime(uts: Long, format: String?): String = timeDateRepository.formatDateTime(uts, format)

    fun canShowSessionFeedback(): Boolean {
        // Feedback requires a non-guest user and the feature enabled in properties.
        return (!sharedPref.isGuest() && properties.isFeedbackEnabled())
    }

    private fun onError(value: String?) {
        _description.value = value
    }

    private fun onEventForbidden(value: Boolean?) {
        _attending.value = value
    }

    private fun onLimitReached(value: String?) {
        _implicitSessionId.value = value
    }

    private fun postImage() {
        _image.value = translations.value?.imageUrl()
    }

    private fun onSession(session: EventProgramItem?) {
        // Feedback and attendance are pushed only when both the session and its id are non-null.
        // sessionIdValue keeps the id, so sessionId still resolves after the item is cleared.
        session?.let { item ->
            item.id?.let { sid ->
                sessionIdValue = sid
                eventProgramUseCase.updateFeedback(sid, item.feedback)
                eventProgramUseCase.updateAttending(sid, item.isAttendingInt())
            }
        }
        // Set even when session is null, which clears sessionItemLive.
        _sessionItem.value = session
    }

    /**
     * Runs in viewModelScope, whose main dispatcher lets these callbacks set LiveData values
     * directly.
     */
    private fun onSessionAddedToScheduleSuccess(session: EventProgramItem?) = viewModelScope.launch {
        onSession(session)
        // Tracked only when the id parses as a Long, e.g. "42" gives 42; "abc" is skipped.
        session?.id?.toLongOrNull()?.let {
            cdpTrackingActionUseCase.trackSessionDetails(it, "session_details")
        }
        // An absent translation leaves the previous location in place.
        translations.value?.locationName()?.let {
            _location.value = it
        }
    }

    private fun onSessionRemovedFromScheduleSuccess(session: EventProgramItem?) = viewModelScope.launch {
        onSession(session)
        session?.id?.toLongOrNull()?.let {
            cdpTrackingActionUseCase.trackSessionLocation(it, "session_details")
        }
        translations.value?.locationAddress()?.let {
            _location.value = it
        }
    }

    private fun onSessionPermissionError() {
        _detail.value = translations.value?.detail()
    }

    /**
     * Unlike the other actions, this one neither launches a coroutine nor touches the loading
     * flag.
     */
    fun addSessionToSchedule(
            session: EventProgramItem?) =
        sessionUseCase.addToSchedule(
            session,
            ::onSession,
            ::onVideoType,
            ::onVideoExist)

    fun removeSessionFromSchedule() = viewModelScope.launch {
        loading.value = true

        sessionUseCase.removeFromSchedule(
            sessionItemLive.value,
            ::onSessionRemovedFromScheduleSuccess,
            ::onError)

        loading.value = false
    }

    fun loadSession() = viewModelScope.launch {
        loading.value = true

        // The id is read once, so loading, sponsor lookup and screen tracking all use the same id
        // even if the item changes meanwhile.
        val id = sessionId
        if (id == null) {
            // Reset before the early return, so a missing id does not leave loading at true.
            loading.value = false
            return@launch
        }

        sessionUseCase.loadSession(
            id,
            ::onSession,
            ::onError,
            ::onVideoType,
            ::onVideoExist,
            ::onEventForbidden)

        // The sponsor is loaded separately from the session, so sponsorLive may update
        // independently of sessionItemLive.
        sessionRepository.loadSponsor(id, ::onSessionSponsor)
        cdpTrackingScreenViewUseCase.trackScreenView(id)

        loading.value = false
    }

    fun loadSessionByIndex(sessionIndex: Int) = viewModelScope.launch {
        sessionUseCase.loadSessionByIndex(
            sessionIndex,
            sessionItemLive.value,
            ::onSession,
            { postImage() },
            ::onVideoType,
            ::onVideoExist)
    }

    fun toggleAttending(value: Boolean) = viewModelScope.launch {
        loading.value = true

        // The current item is captured before the call and may be null; the use case receives it
        // as is.
        val sessionItem = sessionItemLive.value

        sessionUseCase.toggleAttending(
            sessionItem,
            value,
            ::onSessionAddedToScheduleSuccess,
            ::onLimitReached,
            ::onSessionPermissionError,
            ::onError)

        loading.value = false
    }

    private fun onVideoType(value: StreamingState) {
        _videoType.value = value
    }

    private fun onVideoExist(value: Boolean) {
        _videoExist.value = value
    }

    private fun onSessionSponsor(value: SessionSpecialSponsor?) {
        _sponsor.value = value
    }
}
