/*
 * Drives a single screen about one "thing" and the person linked to it. Public methods launch
 * coroutines in viewModelScope that call ThingSearchUseCase or ThingRepository and pass method
 * references as callbacks. Those callbacks write results into private MutableLiveData fields,
 * which are exposed read-only. Calls that show progress set loadingLiveData to true before the
 * call and to false after it returns. Container and translation values are read at call time from
 * their current LiveData value, so they fall back to defaults until those sources have emitted.
 */
package app.thing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import app.container.backgroundColor
import app.container.emptyImageTintColor
import app.container.theme
import app.container.thingId
import androidx.lifecycle.viewModelScope
import app.data.thing.ThingConnectionAndContact
import thing.ThingRepository
import thing.ThingSearchUseCase
import app.feature.FeatureFlags
import app.repository.ContainerRepository
import app.tracking.CdpTrackingScreenViewUseCase
import app.tracking.CdpTrackingActionUseCase
import app.tracking.CdpTrackingLeadNotesUseCase
import translations.TranslationsRepository
import app.ui.parseColorOrDefault
import at.intros.api.models.Connection
import at.intros.api.models.ConnectionStatus
import at.intros.api.models.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@HiltViewModel
class ThingViewModel @Inject constructor(
    containerRepository: ContainerRepository,
    private val thingUseCase: ThingSearchUseCase,
    private val cdpTrackingActionUseCase: CdpTrackingActionUseCase,
    private val cdpTrackingScreenViewUseCaseImpl: CdpTrackingScreenViewUseCase,
    private val cdpTrackingLeadNotesUseCase: CdpTrackingLeadNotesUseCase,
    private val thingRepository: ThingRepository,
    translationsRepository: TranslationsRepository
) : ViewModel() {

    companion object

    /**
     * Read synchronously by thingId, the feature-flag checks and the colour mapping, so each sees
     * null until the repository has emitted.
     */
    val containerLiveData = containerRepository.selectedContainerLive()
    val translationsLiveData = translationsRepository.translations()

    /**
     * Written by onContactSuccess; updateConnectionStatus reads its connection status to choose
     * which request to send.
     */
    private val _thingConnectionAndContactLiveData = MutableLiveData<ThingConnectionAndContact>()
    val thingConnectionAndContactLiveData: LiveData<ThingConnectionAndContact> = _thingConnectionAndContactLiveData

    private val _contactErrorLiveData = MutableLiveData<String>()
    val contactErrorLiveData: LiveData<String> = _contactErrorLiveData

    private val _connectionLiveData = MutableLiveData<Connection>()
    val connectionLiveData: LiveData<Connection> = _connectionLiveData

    private val _errorLiveData = MutableLiveData<String>()
    val errorLiveData: LiveData<String> = _errorLiveData

    private val _userLiveData = MutableLiveData<User>()
    val userLiveData: LiveData<User> = _userLiveData

    /**
     * combine emits only after both the container and the user have emitted at least once. A null
     * container or theme passes null to parseColorOrDefault, which supplies the default colours.
     */
    val userLiveDataFlow = combine(containerLiveData.asFlow(), userLiveData.asFlow())
    { container, user ->
        val profilePictureUrl = user.pictureUrl
        val displayName = user.name
        val backgroundColor = parseColorOrDefault(container?.theme()?.backgroundColor())
        val imageTintColor = parseColorOrDefault(container?.theme()?.emptyImageTintColor())
        ProfilePictureModel(
            pictureUrl = profilePictureUrl,
            userName = displayName,
            imageBackground = backgroundColor,
            emptyImageTint = imageTintColor,
        )
    }.asLiveData()

    private val _userHybridStatusLiveData = MutableLiveData<Pair<Boolean, Boolean>?>()
    val userHybridStatusLiveData: LiveData<Pair<Boolean, Boolean>?> = _userHybridStatusLiveData

    private val _loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = _loadingLiveData

    private val _interestedLiveData = MutableLiveData<Boolean>()
    val interestedLiveData: LiveData<Boolean> = _interestedLiveData

    private val _connectedLiveData = MutableLiveData<Boolean>()
    val connectedLiveData: LiveData<Boolean> = _connectedLiveData

    private val _currentScoreLiveData = MutableLiveData<Int?>()
    val currentScoreLiveData: LiveData<Int?> = _currentScoreLiveData

    private val _detailLiveData = MutableLiveData<String?>()
    val detailLiveData: LiveData<String?> = _detailLiveData

    /**
     * Each new pendingLead value is mapped through answerStatus, so the result is fixed when
     * pendingLead is set. A user loaded later does not re-evaluate it.
     */
    private val pendingLead = MutableLiveData<Boolean>()
    val pendingLeadLiveData = pendingLead.switchMap(::answerStatus)

    private val _refreshLiveData = MutableLiveData<Unit>()
    val refreshLiveData: LiveData<Unit> = _refreshLiveData

    private val _leadsSavedLiveData = MutableLiveData<Boolean>()
    val leadsSavedLiveData: LiveData<Boolean> = _leadsSavedLiveData

    private val _hasGotPendingMeetingsLiveData = MutableLiveData<Unit>()
    val hasGotPendingMeetingsLiveData: LiveData<Unit> = _hasGotPendingMeetingsLiveData

    private val _pendingMeetingsLimitLiveData = MutableLiveData<Int>()
    val pendingMeetingsLimitLiveData: LiveData<Int> = _pendingMeetingsLimitLiveData

    private val _contactMessageLiveData = MutableLiveData<String>()
    val contactMessageLiveData: LiveData<String> = _contactMessageLiveData

    private val _accessTranslationLiveData = MutableLiveData<String?>()
    val accessTranslationLiveData: LiveData<String?> = _accessTranslationLiveData

    /**
     * Resolves to 0 when no container is selected or the container has no thingId. The action
     * methods take their own thingId argument instead of reading this.
     */
    val thingId: Long
        get() = containerLiveData.value?.thingId() ?: 0

    /**
     * All three flag checks return false until a container has been loaded.
     */
    fun isSwipeEnabled(): Boolean {
        return containerLiveData.value?.let { FeatureFlags.isSwipeEnabled(it) } ?: false
    }

    fun isTeamEnabled(): Boolean {
        return containerLiveData.value?.let { FeatureFlags.isTeamEnabled(it) } ?: false
    }

    fun isLeadsEnabled(): Boolean {
        return containerLiveData.value?.let { FeatureFlags.isLeadsEnabled(it) } ?: false
    }

    /**
     * On success, pendingLead and leadsSavedLiveData both receive the returned interested flag.
     */
    fun requestInterestedWithMessage(thingId: Long, isChecked: Boolean, message: String) = viewModelScope.launch {
        _loadingLiveData.value = true
        thingUseCase.requestInterested(
            thingId, isChecked, message, ::onAnswerInterestedWithMessageSuccess, ::onConnectionChanged, ::onError
        )
        _loadingLiveData.value = false
    }

    /**
     * The success Boolean becomes the new pendingLead value and selects the interested or
     * uninterested tracking event.
     */
    fun submitAnswer(thingId: Long, answer: String, withMessage: Boolean) = viewModelScope.launch {
        _loadingLiveData.value = true
        thingUseCase.answerInterested(
            thingId, answer, withMessage,
            onSuccess = { startUpdateInterestedCoroutine(it, thingId) },
            onConnectionChanged = ::onConnectionChanged,
            onError = ::onError
        )
        _loadingLiveData.value = false
    }

    /**
     * CONNECTED goes through the repository and then answers "no". INTERESTED first confirms with
     * "yes", tracks connected, and then answers "no". Any other status, or no connection loaded
     * yet, answers "no" directly.
     */
    fun updateConnectionStatus(thingId: Long, withMessage: Boolean) = viewModelScope.launch {
        _loadingLiveData.value = true
        when (thingConnectionAndContactLiveData.value?.connection()?.status) {
            ConnectionStatus.CONNECTED -> thingRepository.updateInterested(thingId, withMessage, ::onRemoveInterestedBlockedUser)
            ConnectionStatus.INTERESTED -> thingUseCase.updateConnection(thingId, "yes", withMessage, ::onRemoveInterestedBlockedUserSuccess, ::onError)
            else -> thingUseCase.answerInterested(
                thingId, "no", withMessage,
                onSuccess = { onSkipped() },
                onConnectionChanged = ::onConnectionChanged,
                onError = ::onError
            )
        }
        // Runs after every branch of the when, whether its callbacks reported success or error, so
        // the screen always shows SKIPPED and a skip is tracked.
        _connectionLiveData.value = Connection(ConnectionStatus.SKIPPED)
        cdpTrackingActionUseCase.trackSkipped(thingId, "thing")
        _loadingLiveData.value = false
    }

    /**
     * startCheckSwipe launches its own coroutine, so deleteLead returns without waiting for the
     * swipe check.
     */
    fun deleteLead(thingId: Long) = viewModelScope.launch {
        thingRepository.deleteLead(thingId)
        startCheckSwipe(thingId)
    }

    fun submitContactAnswer(thingId: Long, answer: String) = viewModelScope.launch {
        _loadingLiveData.value = true
        // On success, onRemoveSkipInterestedSuccess publishes the new connection and the connected
        // flag.
        thingUseCase.submitAnswer(thingId, answer, ::onRemoveSkipInterestedSuccess, ::onError)
        _loadingLiveData.value = false
    }

    /**
     * A null thingId tracks nothing.
     */
    fun trackThingView(thingId: Long?) = viewModelScope.launch { thingId?.let { cdpTrackingScreenViewUseCaseImpl.trackThingView(it) } }

    /**
     * Yields true only when the loaded user has didAnswerYes == 1 and answer is true. For example,
     * didAnswerYes 1 with answer true gives true, didAnswerYes 0 gives false, and no loaded user
     * gives false.
     */
    private fun answerStatus(answer: Boolean): LiveData<Boolean> {
        return MutableLiveData(_userLiveData.value?.didAnswerYes == 1 && answer)
    }

    /**
     * trackDeleted runs after flagUser returns, independently of whether onFlagUserSuccess was
     * called.
     */
    fun flagUser(thingId: Long) = viewModelScope.launch {
        thingRepository.flagUser(thingId, ::onFlagUserSuccess)
        cdpTrackingActionUseCase.trackDeleted(thingId, "thing")
    }

    private fun startUpdateInterestedCoroutine(checked: Boolean, thingId: Long) = viewModelScope.launch {
        // Setting pendingLead re-derives pendingLeadLiveData, and the Unit emission asks observers
        // to refresh.
        pendingLead.value = checked
        _refreshLiveData.value = Unit
        if (checked) cdpTrackingActionUseCase.trackInterested(thingId, "thing", false)
        else cdpTrackingActionUseCase.trackUninterested(thingId, "thing", false)
    }

    private fun startCheckSwipe(thingId: Long) = viewModelScope.launch {
        _loadingLiveData.value = true
        // isCanSwipe is passed as-is and may be null, while isUser defaults to false when no user
        // has been loaded.
        thingUseCase.checkSwipe(thingId, _userLiveData.value?.isCanSwipe, _userLiveData.value?.isUser ?: false, ::onContactSuccess, ::onConnectionError, ::onContactError)
        _loadingLiveData.value = false
    }

    /**
     * Passes checked through as the withMessage argument of the "no" answer.
     */
    private fun onRemoveInterestedBlockedUser(thingId: Long, checked: Boolean) = viewModelScope.launch {
        thingUseCase.answerInterested(
            thingId, "no", checked,
            onSuccess = { onSkipped() },
            onConnectionChanged = ::onConnectionChanged,
            onError = ::onError
        )
    }

    private fun startContactSearch(thingId: Long) = viewModelScope.launch {
        // The three callbacks publish the interested flag, publish the score, or track a score
        // event when the lead is not found.
        thingUseCase.loadLeadScore(thingId, ::onLeadsSuccess, ::onCurrentScore, ::onNotFound)
    }

    private fun loadCurrentUser(thingId: Long) = viewModelScope.launch {
        // The first callback argument is ignored, and only the second is published as the contact
        // message. The returned user is published only when it is not null.
        val user = thingUseCase.loadCurrentUser(thingId, { _, it -> _contactMessageLiveData.value = it }, ::onContactSuccess, ::onConnectionError, ::onContactError)
        user?.let { _userLiveData.value = it }
    }

    private fun onNotFound(thingId: Long) = viewModelScope.launch { cdpTrackingLeadNotesUseCase.trackScore(thingId) }

    /**
     * Both helpers launch their own coroutines, so the score search starts without waiting for the
     * user load to finish.
     */
    fun refreshLead(thingId: Long) = viewModelScope.launch {
        loadCurrentUser(thingId)
        startContactSearch(thingId)
    }

    fun requestContact(user: User) = viewModelScope.launch {
        val translation = translationsLiveData.value
        // Falls back to the literal virtual-only text when translations are not loaded or
        // virtualText returns null.
        thingUseCase.requestContact(user, ::onUserHybridStatus, translation?.virtualText() ?: "Available to meet virtually only", ::getAccessTranslation)
    }

    /**
     * A null result publishes nothing. Otherwise exactly one of the two meeting LiveData fields is
     * updated, never both.
     */
    fun loadMeetingLimit() = viewModelScope.launch { thingRepository.getOwnMeetingLimitInfo(::onError)?.let { meetingLimit ->
        if (meetingLimit.hasGotPendingMeetings()) _hasGotPendingMeetingsLiveData.value = Unit
        else _pendingMeetingsLimitLiveData.value = meetingLimit.getPendingMeetingsLimit()
    }}

    // Maps an access type to its translated text, falling back to the virtual-only text
    private fun getAccessTranslation(type: String): String {
        val translation = translationsLiveData.value
        // For example, "hybrid" with hybridText returning null, or an unlisted type such as
        // "remote", both produce the literal fallback text.
        return when (type) {
            "in_person" -> translation?.inPersonText()
            "virtual" -> translation?.virtualText()
            "hybrid" -> translation?.hybridText()
            else -> null
        } ?: "Available to meet virtually only"
    }

    /**
     * The posted text is null when translations are not loaded yet.
     */
    private fun onFlagUserSuccess() { _detailLiveData.value = translationsLiveData.value?.flaggedText() }
    /**
     * Emits the refresh signal before setting the skip-done detail text, which may be null.
     */
    private fun onSkipped() { _refreshLiveData.value = Unit; _detailLiveData.value = translationsLiveData.value?.skipDoneText() }
    private fun onLeadsSuccess(interested: Boolean) { _interestedLiveData.value = interested }
    private fun onCurrentScore(score: Int) { _currentScoreLiveData.value = score }
    private fun onAnswerInterestedWithMessageSuccess(interested: Boolean) { pendingLead.value = interested; _leadsSavedLiveData.value = interested }
    private fun onConnectionChanged(connection: Connection) { _connectionLiveData.value = connection }
    /**
     * Tracks connected first, then withdraws interest with a "no" answer.
     */
    private fun onRemoveInterestedBlockedUserSuccess(thingId: Long, checked: Boolean) = viewModelScope.launch {
        cdpTrackingActionUseCase.trackConnected(thingId, "thing")
        onRemoveInterestedBlockedUser(thingId, checked)
    }
    /**
     * Tracking, the connection update and connectedLiveData all follow the checked flag.
     */
    private fun onRemoveSkipInterestedSuccess(connection: Connection, checked: Boolean, thingId: Long) = viewModelScope.launch {
        if (checked) cdpTrackingActionUseCase.trackConnected(thingId, "thing")
        else cdpTrackingActionUseCase.trackDisconnected(thingId, "thing")
        onConnectionChanged(connection)
        _connectedLiveData.value = checked
    }
    /**
     * Shares errorLiveData with onError, so observers cannot tell connection errors apart from
     * other failures. Contact errors go to a separate stream.
     */
    private fun onConnectionError(error: String) { _errorLiveData.value = error }
    private fun onContactError(error: String) { _contactErrorLiveData.value = error }
    private fun onContactSuccess(thingConnectionAndContact: ThingConnectionAndContact) { _thingConnectionAndContactLiveData.value = thingConnectionAndContact }
    /**
     * Errors sent to onError are published on errorLiveData.
     */
    private fun onError(translation: String) { _errorLiveData.value = translation }
    /**
     * The Pair is stored exactly as received from requestContact.
     */
    private fun onUserHybridStatus(status: Pair<Boolean, Boolean>) { _userHybridStatusLiveData.value = status }
}
