/*
 * Holds the state of an event programme screen and passes its actions to a programme use case.
 * Loads give the use case function references such as onEventProgramWithDateLoaded, onDatesLoaded
 * and the session error handlers. These post results into private MutableLiveData, each exposed
 * read-only. The selection set by setContainerSelection (selectedPosition and sessionActive) feeds
 * later loads, refreshes and filter flags, so it must be set before a reload. Theme values from
 * the container LiveData supply ids, counts and dialog colours, and banner ads and agenda changes
 * are reported to tracking use cases.
 */
package app.eventprogram

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.repository.ContainerRepository
import app.tracking.CdpTrackingActionUseCase
import app.tracking.CdpTrackingBannerAdsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ui.toIntOrDefault
import at.intros.api.models.AdLocation
import at.intros.api.models.BannerAdInfo
import at.intros.api.models.EventProgramItem
import ads.AdsContainerRepository
import eventprogram.EventProgramUseCase
import config.AppProperties
import config.AppPropertiesImpl
import app.callback.ApplicationCallback
import datetime.TimeDateUseCase
import translations.TranslationsRepository
import user.UserRepository
import container.Container
import app.feed.CurrentUser
import java.util.Date
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlin.random.Random
import eventprogram.ProgramState
import app.ui.parseColorOrDefault

/**
 * translationsRepository, userRepository and applicationCallback are read only while properties
 * are initialised, so they are not kept as fields.
 */
@HiltViewModel
class EventProgramViewModel @Inject constructor(
    translationsRepository: TranslationsRepository,
    private val eventProgramUseCase: EventProgramUseCase,
    private val cdpTrackingActionUseCase: CdpTrackingActionUseCase,
    private val cdpTrackingBannerAddsUseCase: CdpTrackingBannerAdsUseCase,
    private val adsContainerRepository: AdsContainerRepository,
    private val containerRepository: ContainerRepository,
    private val sharedPref: AppPropertiesImpl,
    private val properties: AppProperties,
    userRepository: UserRepository,
    applicationCallback: ApplicationCallback,
    val timeDateUseCase: TimeDateUseCase,
    ) : ViewModel() {

    private val _dates: MutableLiveData<List<Date>> = MutableLiveData()
    val datesLive: LiveData<List<Date>> get() = _dates

    /**
     * Replaced whole by onEventProgramWithDateLoaded; onEventProgramLoaded and resetFilter copy
     * the current value to change one part and keep the rest.
     */
    private val _program: MutableLiveData<ProgramState> = MutableLiveData()
    val programLive: LiveData<ProgramState> get() = _program

    private val _selectedDate: MutableLiveData<Date> = MutableLiveData()
    val selectedDateLive: LiveData<Date> get() = _selectedDate

    /**
     * A Unit payload makes this a bare signal that the use case found no programme.
     */
    private val _empty: MutableLiveData<Unit> = MutableLiveData()
    val emptyLive: LiveData<Unit> get() = _empty

    /**
     * True from the start of loadEvents until both of its load jobs have finished.
     */
    private val _loading: MutableLiveData<Boolean> = MutableLiveData()
    val loadingLive: LiveData<Boolean> get() = _loading

    private val _sessionError: MutableLiveData<Int> = MutableLiveData()
    val sessionErrorLive: LiveData<Int> get() = _sessionError

    private val _permissionMissing: MutableLiveData<Unit> = MutableLiveData()
    val permissionMissingLive: LiveData<Unit> get() = _permissionMissing

    /**
     * The item and its list position after a join or select attempt, posted whether or not the
     * attempt succeeded.
     */
    private val _updatedItem = MutableLiveData<Pair<EventProgramItem, Int>>()
    val updatedItemLive: LiveData<Pair<EventProgramItem, Int>> get() = _updatedItem

    private val _errorMessageLive = MutableLiveData<String>()
    val errorMessageLive: LiveData<String> get() = _errorMessageLive

    /**
     * Also exposed as itemChangedLive.
     */
    private val _changedPosition = MutableLiveData<Int>()
    val changedPositionLive: LiveData<Int> get() = _changedPosition

    private val _toastMessage = MutableLiveData<String>()
    val toastMessageLive: LiveData<String> get() = _toastMessage

    val translationsLive = translationsRepository.translations()
    val appCallbackLive = applicationCallback.callbackState
    /**
     * distinctUntilChanged keeps observers from being notified again for an equal container.
     */
    val containerLive = containerRepository.container().distinctUntilChanged()
    val userLive: LiveData<CurrentUser?> = userRepository.observeUser()

    /**
     * -1 means no selection, meaning the whole programme; only setContainerSelection changes it.
     */
    var selectedPosition = -1
        private set
    /**
     * Always equal to selectedPosition != -1, kept in step by setContainerSelection.
     */
    private var sessionActive = false
    private var bookmarked = false

    var title: String = ""
        private set

    /**
     * A refresh runs the full loadEvents with the loading indicator; otherwise only the dates are
     * reloaded, and the results arrive through the callbacks.
     */
    fun reloadAgenda(refresh: Boolean) {
        if (refresh) loadEvents() else eventProgramUseCase.loadDates(sessionActive, ::onEventProgramWithDateLoaded, ::onDatesLoaded, ::getTodayOrUpcomingDate)
    }

    /**
     * Joining needs all three: a non-guest user, the feature enabled in properties, and an active
     * selection.
     */
    fun canJoinSession() = !sharedPref.isGuest() && properties.isSessionJoinEnabled && sessionActive

    fun getContainerId(): Int = containerLive.value?.theme?.id.toIntOrDefault()

    fun getContainerCode(): Int = containerLive.value?.theme?.code.toIntOrDefault()

    /**
     * With randomise, the use case receives a random value from 0 to 99999; otherwise null. The
     * returned Job lets loadEvents wait on it.
     */
    fun loadEventProgram(randomise: Boolean = false, searchText: String? = null) = viewModelScope.launch {
        eventProgramUseCase.load(selectedPosition, ::onEventProgramWithDateLoaded, ::onEventProgramNullOrEmpty, ::onDatesLoaded, ::getTodayOrUpcomingDate, searchText, if (randomise) Random.nextInt(0,100000) else null)
    }

    /**
     * Only the items are replaced; the selected date LiveData is not posted here.
     */
    fun selectDate(date: Date) = eventProgramUseCase.selectDate(date, ::onEventProgramLoaded)

    /**
     * The banner is returned at once; the shown event is tracked in a separate coroutine, and only
     * for a non-null banner.
     */
    fun loadBannerAd(adLocation: AdLocation): BannerAdInfo? {
        val banner = adsContainerRepository.getBannerAd(adLocation)
        viewModelScope.launch {
            if (banner != null) {
                cdpTrackingBannerAddsUseCase.trackBannerShown(banner)
            }
        }
        return banner
    }

    fun getOrder(): Int = containerLive.value?.theme?.order.toIntOrDefault()

    fun getCount(): Int = containerLive.value?.theme?.count.toIntOrDefault()

    fun getSessionLimit(): Int = eventProgramUseCase.sessionLimit()

    /**
     * The agenda section can only show when the ads repository enables the EVENT_AGENDA location.
     */
    private fun isAgendaEnabled(): Boolean = adsContainerRepository.isEnabled(AdLocation.EVENT_AGENDA)


    /**
     * Passed to the use case so that it can choose the initial date from the loaded list.
     */
    private fun getTodayOrUpcomingDate(dates: List<Date>) = timeDateUseCase.todayOrUpcomingDate(dates)

    private fun refreshAgenda() = viewModelScope.launch {
        eventProgramUseCase.refresh(selectedPosition)
    }

    /**
     * bookmarked becomes false when the fetch returns null or the flag is not true.
     */
    fun refreshContainer() = viewModelScope.launch {
        val container: Container? = containerRepository.fetchContainer()
        setBookmarked(container?.isBookmarked == true)
    }

    /**
     * False when there is no user or the user has no id.
     */
    fun isContributor(eventProgramItem: EventProgramItem): Boolean =
        userLive.value?.userId?.let { eventProgramItem.isContributor(it) } ?: false

    fun isSessionActive() = sessionActive

    fun isBookmarked() = bookmarked

    /**
     * Both jobs start first; a third coroutine waits on both before clearing the loading flag.
     */
    fun loadEvents(randomise: Boolean = false) {
        _loading.postValue(true)
        val loads = listOf(loadEventProgram(randomise), refreshAgenda())
        viewModelScope.launch { loads.joinAll(); _loading.postValue(false) }
    }

    fun sendBannerTracking(bannerAdd: BannerAdInfo) = viewModelScope.launch {
        // Kotlin cannot smart-cast through this list check, hence the !! after it; the click is
        // tracked either way.
        if (listOf(bannerAdd.contentType, bannerAdd.name).all { it != null }) {
            adsContainerRepository.saveBanner(bannerAdd.id, bannerAdd.contentType!!, bannerAdd.name!!)
        }
        cdpTrackingBannerAddsUseCase.trackBannerClicked(bannerAdd)
    }

    private fun onDatesLoaded(dates: List<Date>) {
        _dates.postValue(dates)
    }

    /**
     * Runs as the select success callback; tracking is skipped when the id is null or not numeric,
     * and the toast when translations are not loaded.
     */
    private fun addToAgenda(item: EventProgramItem) = viewModelScope.launch {
        item.id?.toLongOrNull()?.let { cdpTrackingActionUseCase.trackSessionDetails(it, "event_agenda") }
        translationsLive.value?.addedToAgendaMessage?.let { _toastMessage.postValue(it) }
    }

    /**
     * Runs as the join success callback, with the same id and translation checks as addToAgenda.
     */
    private fun removeFromAgenda(item: EventProgramItem) = viewModelScope.launch {
        item.id?.toLongOrNull()?.let { cdpTrackingActionUseCase.trackSessionLocation(it, "event_agenda") }
        translationsLive.value?.removedFromAgendaMessage?.let { _toastMessage.postValue(it) }
    }

    private fun onEventProgramLoaded(program: List<EventProgramItem>) {
        _program.postValue(_program.value?.copy(items = program))
    }

    private fun onEventProgramNullOrEmpty() {
        _empty.postValue(Unit)
    }

    /**
     * For example, with no selection, no filter text and no session: isFiltered is false and
     * showAgenda depends only on isAgendaEnabled. With filter text "x" and no session: hideAgenda
     * is true, so showAgenda is false. With a session: isFiltered is true but hideAgenda is false.
     */
    private fun onEventProgramWithDateLoaded(
        program: List<EventProgramItem>,
        date: Date,
        filterText: String?,
    ) {
        val isFiltered = eventProgramUseCase.hasSelection() ||
                !filterText.isNullOrBlank() || sessionActive
        val hideAgenda = isFiltered && !sessionActive
        val showAgenda = isAgendaEnabled() && !hideAgenda
        _program.postValue(ProgramState(program, isFiltered, showAgenda))
        _selectedDate.postValue(date)
    }

    private fun onSessionError(message: String) {
        _errorMessageLive.postValue(message)
    }

    private fun onSessionLimitReached(message: Int) {
        _sessionError.postValue(message)
    }

    /**
     * The Int received is posted as the list position to redraw.
     */
    private fun onSessionPermissionError(limit: Int) {
        _changedPosition.postValue(limit)
    }

    private fun onSessionPermissionMissing() {
        _permissionMissing.postValue(Unit)
    }

    /**
     * Contributors are not sent to the use case; they get the joined message, or an empty string
     * when translations are missing. The item is posted once the branch completes.
     */
    fun joinEventSession(
        item: EventProgramItem,
        position: Int,
    ) = viewModelScope.launch {
        if (item.isContributor(userLive.value?.userId)) {
            _toastMessage.postValue(translationsLive.value?.joinedMessage.orEmpty())
        } else {
            eventProgramUseCase.join(item, position, { removeFromAgenda(item) }, ::onSessionError, ::onSessionPermissionError)
        }
        _updatedItem.postValue(Pair(item, position))
    }

    fun searchEventProgram(searchText: String) = viewModelScope.launch {
        loadEventProgram(searchText = searchText)
    }

    /**
     * On success the use case calls addToAgenda; the remaining callbacks route its limit,
     * permission and error outcomes to their LiveData.
     */
    fun selectSession(
        item: EventProgramItem,
        position: Int,
    ) = viewModelScope.launch {
        eventProgramUseCase.select(item, position, { addToAgenda(item) }, ::onSessionLimitReached, ::onSessionPermissionMissing, ::onSessionError, ::onSessionPermissionError)
        _updatedItem.postValue(Pair(item, position))
    }

    /**
     * Position -1 clears the selection; the use case is told whether a session is now active.
     */
    fun setContainerSelection(position: Int, title: String) {
        selectedPosition = position
        this.title = title
        sessionActive = position != -1
        eventProgramUseCase.setSelected(sessionActive)
    }

    fun resetFilter() {
        // setValue, unlike postValue, must run on the main thread, so this must be called there.
        _program.value = _program.value?.copy(isFiltered = false)
        eventProgramUseCase.reset()
    }

    fun setBookmarked(bookmarked: Boolean) {
        this.bookmarked = bookmarked
    }

    // The programme screen's further state (EventProgramFragment).

    /** A row to draw again: the position of a session whose change failed. */
    val itemChangedLive: LiveData<Int> get() = _changedPosition

    /** The filter button works while the app is online. */
    val filterEnabledLive: LiveData<Boolean> = applicationCallback.applicationState

    /** The programme filter's applied options. */
    val activeFilters get() = eventProgramUseCase.activeFilters()

    /** The filter of the programme shown: the agenda's (-1 the whole programme's). */
    val eventFilterId: Int get() = selectedPosition

    /** The filter changed (or a session's schedule elsewhere): the programme loads again. */
    fun reloadFilters() = loadEvents()

    // The mandatory session dialog's colours, from the event's theme.
    val positiveColor: Int get() = containerLive.value?.theme?.accentColor.parseColorOrDefault()
    /**
     * Both negativeColor and dialogTextColor come from the theme's textColor.
     */
    val negativeColor: Int get() = containerLive.value?.theme?.textColor.parseColorOrDefault()
    val dialogBackgroundColor: Int get() = containerLive.value?.theme?.backgroundColor.parseColorOrDefault()
    val dialogTextColor: Int get() = containerLive.value?.theme?.textColor.parseColorOrDefault()
}
