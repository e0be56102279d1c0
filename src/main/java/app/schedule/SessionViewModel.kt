/*
 * Backs a session detail screen: it loads one program item by id, lets the visitor attend, leave
 * or rate it, and publishes each result through a private mutable LiveData paired with a public
 * read-only view. Each action hands callback references such as onSession, onError and onVideoType
 * to SessionUseCase, which calls them with results, and those callbacks write the mutable holders.
 * The id comes from sessionIdValue, set before loadSession, until a loaded item supplies its own,
 * so it must be set before loading. Theme colors are read from the selected container on every
 * access, and the alias properties at the end expose the same streams under the screen's names.
 */
package app.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.ContainerRepository
import app.tracking.CdpTrackingScreenViewUseCase
import app.tracking.CdpTrackingActionUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.ui.parseColorOrDefault
import at.intros.api.models.EventProgramItem
import at.intros.api.models.ScheduleItem
import at.intros.api.models.SessionSpecialSponsor
import androidx.lifecycle.map
import app.container.accentColor
import app.container.backgroundColor
import app.container.isVisible
import app.container.primaryColor
import app.container.secondaryColor
import app.container.surfaceColor
import app.container.textColor
import app.container.theme
import app.container.type
import app.tabswitcher.timeZoneVisible
import java.util.TimeZone
import kotlin.math.max
import kotlinx.coroutines.launch
import config.AppProperties
import config.AppPropertiesImpl
import datetime.TimeDateRepository
import datetime.TimeDateUseCase
import translations.TranslationsRepository
import user.UserRepository
import eventprogram.EventProgramUseCase
import session.SessionRepository
import session.SessionUseCase
import session.StreamingState

/**
 * Hilt constructs it; containerRepository, userRepository and translationsRepository are used only
 * during construction, to build the streams below.
 */
@HiltViewModel
class SessionViewModel @Inject constructor(
        containerRepository: ContainerRepository,
        userRepository: UserRepository,
        private val sessionUseCase: SessionUseCase,
        private val sessionRepository: SessionRepository,
        private val eventProgramUseCase: EventProgramUseCase,
        private val cdpTrackingActionUseCase: CdpTrackingActionUseCase,
        private val cdpTrackingScreenViewUseCase: CdpTrackingScreenViewUseCase,
        private val sharedPref: AppPropertiesImpl,
        private val properties: AppProperties,
        private val timeDateUseCase: TimeDateUseCase,
        private val timeDateRepository: TimeDateRepository,
        translationsRepository: TranslationsRepository) : ViewModel() {

    /**
     * Several callbacks read translations.value synchronously, so their texts appear only once
     * this mapped stream holds a value.
     */
    val translations = translationsRepository.translations().map { it.session }
    val containers = containerRepository.selectedContainerLive()
    val userData = userRepository.observeUser()
    /**
     * Set true at the start and false at the end of removeFromSchedule, loadSession and
     * addToSchedule.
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

    private val _limitMessage = MutableLiveData<String?>()

    val limitMessageLive: LiveData<String?> = _limitMessage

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
    var sessionId: String?
        get() = sessionItemLive.value?.id ?: sessionIdValue
        set(value) { sessionIdValue = value }

    /**
     * Written by the sessionId setter and by onSession whenever a loaded item has an id.
     */
    var sessionIdValue: String? = null
    private var scheduleItemValue: ScheduleItem? = null

    var scheduleItem: ScheduleItem?
        get() = scheduleItemValue
        set(value) {
            scheduleItemValue = value
        }

    /**
     * Each read looks up the current container theme again; a missing container or theme passes
     * null to parseColorOrDefault, so the getter still returns an Int. The other color getters
     * follow the same pattern.
     */
    val primaryColor: Int
        get() {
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
        // Negative counts are clamped, so placesLeft -3 gives 0, 12 gives 12, and null gives -1.
        if (sessionItemLive.value!!.placesLeft == null)
            return -1
        else
            return max(0, sessionItemLive.value!!.placesLeft!!)
    }

    fun formatSessionTimeText(session: EventProgramItem): String {
        // In person only when the container is not visible and its type is exactly "in_person";
        // isVisible true or no container gives false.
        val isInPerson = containers.value?.let {
            if (it.isVisible() == true) false else (it.type() == "in_person")
        } ?: false
        // A null result from formatSessionTime becomes an empty string.
        return timeDateUseCase.formatSessionTime(session, isInPerson) ?: ""
    }

    /**
     * A null zone falls back to the device's default zone id.
     */
    fun formatTime(time: Long, timeZone: String?): String = timeDateRepository.formatTime(time, timeZone ?: TimeZone.getDefault().id)

    fun canShowSessionFeedback(): Boolean {
        // Feedback is offered only to non-guest users, and only when the properties enable it.
        return (!sharedPref.isGuest() && properties.isFeedbackEnabled())
    }

    /**
     * Puts the failure text into errorMessage and fires addToScheduleFailed, so failures from
     * remove, load and add all raise the same signal.
     */
    private fun onError(value: Any?) = viewModelScope.launch {
        _detail.value = value?.toString()
        _addToScheduleFailed.value = Unit
    }

    private fun onEventForbidden(value: Boolean?) = viewModelScope.launch {
        _eventForbidden.value = value
    }

    /**
     * A null value clears the message, because null?.toString() stays null.
     */
    private fun onLimitReached(value: Any?) = viewModelScope.launch {
        _limitMessage.value = value?.toString()
    }

    private fun postImage() {
        // Called by rateSession as its completion callback; it stays null while translations has
        // no value.
        _image.value = translations.value?.imageUrl()
    }

    /**
     * Records the id and pushes feedback and attending state to eventProgramUseCase before
     * publishing the item. A null session clears the item but keeps sessionIdValue, so sessionId
     * still returns the last id.
     */
    private fun onSession(session: EventProgramItem?) {
        session?.let { item ->
            item.id?.let { sid ->
                sessionIdValue = sid
                eventProgramUseCase.updateFeedback(sid, item.feedback)
                eventProgramUseCase.updateAttending(sid, item.isAttendingInt())
            }
        }
        _sessionItem.value = session
    }

    /**
     * Only ids that parse as Long are tracked, so "42" is sent and "abc" is skipped. The location
     * changes only when the translation exists; otherwise the previous text stays.
     */
    private fun onSessionAddedToScheduleSuccess(session: EventProgramItem?) = viewModelScope.launch {
        onSession(session)
        session?.id?.toLongOrNull()?.let {
            cdpTrackingActionUseCase.trackSessionDetails(it, "session_details")
        }
        translations.value?.locationName()?.let {
            _location.value = it
        }
    }

    /**
     * Same flow as the add path, but it tracks the session location and shows the translated
     * address.
     */
    private fun onSessionRemovedFromScheduleSuccess(session: EventProgramItem?) = viewModelScope.launch {
        onSession(session)
        session?.id?.toLongOrNull()?.let {
            cdpTrackingActionUseCase.trackSessionLocation(it, "session_details")
        }
        translations.value?.locationAddress()?.let {
            _location.value = it
        }
    }

    /**
     * Uses the translated detail text instead of a server message, then fires the same failure
     * signal as onError.
     */
    private fun onSessionPermissionError() = viewModelScope.launch {
        _detail.value = translations.value?.detail()
        _addToScheduleFailed.value = Unit
    }

    /**
     * Only hands the given item to SessionUseCase; it does not touch loading, the sponsor or
     * tracking.
     */
    fun setSession(
            session: EventProgramItem?) =
        sessionUseCase.handleProgramItem(
            session,
            ::onSession,
            ::onVideoType,
            ::onVideoExist)

    fun removeFromSchedule() = viewModelScope.launch {
        // The flag is reset after unattendSession returns, whatever callback it invoked.
        loading.value = true

        sessionUseCase.unattendSession(
            sessionItemLive.value,
            ::onSessionRemovedFromScheduleSuccess,
            ::onError)

        loading.value = false
    }

    fun loadSession() = viewModelScope.launch {
        loading.value = true

        // Read once so that every call below uses the same id, even if onSession replaces the item
        // partway through.
        val id = sessionId
        // With no id, loading is cleared and nothing is loaded or tracked.
        if (id == null) {
            loading.value = false
            return@launch
        }

        sessionUseCase.loadProgramItem(
            id,
            ::onSession,
            ::onError,
            ::onVideoType,
            ::onVideoExist,
            ::onEventForbidden)

        // The sponsor and the screen-view tracking use the same id as the program item load.
        sessionRepository.loadSessionSponsor(id, ::onSessionSponsor)
        cdpTrackingScreenViewUseCase.trackSession(id)

        loading.value = false
    }

    fun rateSession(sessionIndex: Int) = viewModelScope.launch {
        // Passes the current item; the use case reports back through onSession, postImage and the
        // two video callbacks.
        sessionUseCase.rateSession(
            sessionIndex,
            sessionItemLive.value,
            ::onSession,
            { postImage() },
            ::onVideoType,
            ::onVideoExist)
    }

    fun addToSchedule(value: Boolean) = viewModelScope.launch {
        loading.value = true

        val sessionItem = sessionItemLive.value

        // Routes outcomes: success to onSessionAddedToScheduleSuccess, a participant limit to
        // onLimitReached, missing rights to onSessionPermissionError, and anything else to
        // onError.
        sessionUseCase.attendSession(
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

    private fun onSessionSponsor(value: Any?) {
        // postValue accepts calls from any thread, and any value that is not a
        // SessionSpecialSponsor publishes null.
        _sponsor.postValue(value as? SessionSpecialSponsor)
    }

    // The session detail screen's names for the values above.
    val session: LiveData<EventProgramItem?> get() = sessionItemLive
    val isLoading: LiveData<Boolean> get() = loadingLive
    val videoType: LiveData<StreamingState?> get() = videoTypeLive
    val isVideoButtonVisible: LiveData<Boolean> get() = videoExistLive
    val specialSponsor: LiveData<SessionSpecialSponsor?> get() = sponsorLive
    val userProfile get() = userData
    /** The message of a refused add (the backend's conflict answer). */
    val addToScheduleRejected: LiveData<String?> get() = limitMessageLive
    val errorMessage: LiveData<String?> get() = detailLive
    val showInfoSheet: LiveData<String?> get() = imageLive
    val scheduleUpdatedMessage: LiveData<String?> get() = locationLive
    /** A banner when the session may not be opened (the backend's forbidden answer). */
    val notificationMessage: LiveData<String?> = eventForbiddenLive.map { translations.value?.detail() }
    /**
     * Carries no data; observers react to each set made by onError or onSessionPermissionError.
     */
    private val _addToScheduleFailed = MutableLiveData<Unit>()
    val addToScheduleFailed: LiveData<Unit> = _addToScheduleFailed
    val meetingListChanged: LiveData<Unit> = MutableLiveData()
    /**
     * Becomes null whenever no container is selected.
     */
    val eventConfig: LiveData<SessionEventConfig?> = containers.map { it?.let(::SessionEventConfig) }
    /**
     * These aliases read the theme again on each access, like the getters they wrap.
     */
    val mainColor get() = primaryColor
    val titleColor get() = secondaryColor
    val mainTextColor get() = backgroundColor
    val dividerColor get() = surfaceColor
    val linkColor get() = accentColor

    /** 0 when the visitor has no access to the event's videos. */
    val videoAccessLevel: Int get() = if (containers.value?.permissions?.isAllowed == false) 0 else 1

    /** Hybrid events ask whether the visitor attends in person after a schedule change. */
    fun shouldShowAttendanceDialog(): Boolean = containers.value?.type() == "hybrid"

    /** The session's day in the event's date format. */
    fun formatDate(item: EventProgramItem): String = timeDateRepository.formatTime(item.dateStart, true)
}
