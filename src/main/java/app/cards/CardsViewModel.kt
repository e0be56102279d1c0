/*
 * A Hilt view model for a swipe-card screen. It exposes the card list, first-swipe hint messages,
 * match events and error text as LiveData, and derives titles and access types from the selected
 * container and the translations. Every swipe enters through handleSwipe. The first swipe in each
 * direction only stores a flag and posts a hint. Later swipes remove the card, send the answer,
 * track it and may post a match. loadFirstSwipeFlags should run before swiping so the in-memory
 * flags match the stored preferences.
 */
package app.cards

import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.texts.SwipeLabels
import config.AppProperties
import app.container.ContainerEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import app.feed.CurrentUser
import androidx.lifecycle.map
import app.cards.FirstSwipeMessage
import app.repository.ContainerRepository
import javax.inject.Inject
import speed.SpeedNetworking
import swipe.SwipeUseCase
import thing.ThingRepository
import thing.ThingSearchUseCase
import app.tracking.CdpTrackingScreenViewUseCase
import app.tracking.CdpTrackingActionUseCase
import translations.TranslationsRepository
import user.UserRepository
import at.intros.api.models.User
import com.zenredor.App
import com.zenredor.securePreferences
import at.intros.api.models.getDidAnswerYes
import at.intros.api.models.getGroups
import at.intros.api.models.getId
import at.intros.api.models.getName
import kotlinx.coroutines.launch

@HiltViewModel
class CardsViewModel @Inject constructor(
    userRepository: UserRepository,
    containerRepository: ContainerRepository,
    private val swipeUseCase: SwipeUseCase,
    private val thingRepository: ThingRepository,
    private val thingUseCase: ThingSearchUseCase,
    private val cdpTrackingScreenViewUseCase: CdpTrackingScreenViewUseCase,
    private val cdpTrackingActionUseCase: CdpTrackingActionUseCase,
    translationsRepository: TranslationsRepository
) : ViewModel() {
    companion object

    /**
     * Sent with each answer, and tracked as a yes/no depending on whether it is set. trackSwipe
     * resets it to null.
     */
    var source: String? = null
    /**
     * True means the next swipe in that direction counts as the first one. Both flags start true
     * until loadFirstSwipeFlags reads the stored values.
     */
    private var firstSwipeLeft = true
    private var firstSwipeRight = true

    val swipeTexts: LiveData<SwipeLabels> = translationsRepository.translations().map { it.swipe }
    val themeLiveData: LiveData<ContainerEntity?> = containerRepository.selectedContainerLive()
    val currentUser: LiveData<CurrentUser?> = userRepository.observeUser()

    private val _cards = MutableLiveData<ArrayList<User>?>()
    val cardsData: LiveData<ArrayList<User>?> = _cards

    private val _firstSwipeMessage = MutableLiveData<FirstSwipeMessage?>()
    /**
     * distinctUntilChanged skips a value equal to the previous one, so re-posting an equal message
     * does not notify observers again.
     */
    val firstSwipeMessage: LiveData<FirstSwipeMessage?> = _firstSwipeMessage.distinctUntilChanged()

    private val _match = MutableLiveData<Pair<User, Long>>()
    val match: LiveData<Pair<User, Long>> = _match

    private val _errors = MutableLiveData<String?>()
    val errorData: LiveData<String?> = _errors

    private fun onCardsLoaded(cards: ArrayList<User>) { _cards.value = cards }
    private fun onError(message: String) { _errors.value = message }

    /**
     * Only these three exact strings count as supported. Any other value, including an empty
     * string, is rejected.
     */
    private fun isSupportedAccess(access: String): Boolean {
        return access == "hybrid" || access == "virtual" || access == "in_person"
    }

    /**
     * The first group with a supported access that is not speed networking wins. Otherwise the
     * container format is used if supported, otherwise an empty string. Example: groups [virtual
     * with speed networking, hybrid] give "hybrid".
     */
    fun getAccessType(thing: User): String {
        val rawGroups = thing.getGroups()?.takeIf { it.isNotEmpty() }
        val groupWithAccess = rawGroups?.firstOrNull { group -> isSupportedAccess(group.access) && group.isNotSpeedNetworking() }?.access
        if (groupWithAccess != null) return groupWithAccess

        return themeLiveData.value?.format?.takeIf { access -> isSupportedAccess(access) } ?: ""
    }

    val thingTitle: String?
        get() = themeLiveData.value?.displayName

    /**
     * Returns an empty pair until translations load. An empty card list returns the raw texts,
     * while a null list still goes through substitution. "[app_name]" becomes
     * AppProperties.appName, else the container name, else an empty string.
     */
    val titleAndSubtitle: Pair<String, String>
        get() {
            val translations = swipeTexts.value ?: return "" to ""
            if (_cards.value?.isEmpty() == true) return translations.title to translations.subtitle

            val appName = AppProperties.appName

            if (appName != null) {
                return translations.title.replace("[app_name]", appName) to translations.subtitle.replace("[app_name]", appName)
            } else {
                val title = translations.title.replace("[app_name]", themeLiveData.value?.name ?: "")
                val subtitle = translations.subtitle.replace("[app_name]", themeLiveData.value?.name ?: "")
                return title to subtitle
            }
        }

    /**
     * currentUser is read once when the block starts. Nothing is emitted without a user id or
     * limit info. The second element is the user only when pending meetings exist.
     */
    fun getPendingMeetingsLimit(user: User): LiveData<Pair<*, *>?> {
        return liveData {
            val userId = currentUser.value?.id?.toString() ?: return@liveData
            val meetingsLimitInfo = thingRepository.getMeetingLimitInfo(userId, ::onError) ?: return@liveData
            val refUser = if (meetingsLimitInfo.hasGotPendingMeetings()) user else null
            val message = meetingsLimitInfo.getPendingMeetingsLimit() to refUser
            emit(message)

        }
    }

    /**
     * Any other string is ignored.
     */
    fun handleSwipe(user: User, firstSwipe: String) {
        when (firstSwipe) {
            "FIRST_SWIPE_LEFT" -> handleSwipeLeft(user)
            "FIRST_SWIPE_RIGHT" -> handleSwipeRight(user)
        }
    }

    private fun handleSwipeLeft(user: User) {
        if (firstSwipeLeft) saveFirstSwipe("FIRST_SWIPE_LEFT", user.getName())
        else sendSwipeAnswer("no", user)
    }

    private fun handleSwipeRight(user: User) {
        if (firstSwipeRight) saveFirstSwipe("FIRST_SWIPE_RIGHT", user.getName())
        else sendSwipeAnswer("yes", user)
    }

    /**
     * The first swipe in a direction neither removes the card nor sends an answer. Clearing the
     * flag in memory and in preferences makes later swipes in that direction send answers.
     */
    private fun saveFirstSwipe(key: String, userName: String?) {
        when(key){
            "FIRST_SWIPE_LEFT" -> firstSwipeLeft = false
            "FIRST_SWIPE_RIGHT" -> firstSwipeRight = false
        }
        App.requireInstance().securePreferences.edit { putBoolean(key, false)  }
        postSwipeMessage(key, userName)
    }

    fun loadFirstSwipeFlags() {
        firstSwipeLeft =
            App.requireInstance().securePreferences.getBoolean("FIRST_SWIPE_LEFT", true)

        firstSwipeRight =
            App.requireInstance().securePreferences.getBoolean("FIRST_SWIPE_RIGHT", true)
    }

    private fun postSwipeMessage(key: String, userName: String?) {
        // If translations are not loaded yet, no hint is posted, but the flag has already been
        // saved as false.
        val translationMessages = swipeTexts.value ?: return

        // direction is true for a left swipe and false for a right swipe.
        _firstSwipeMessage.value = FirstSwipeMessage(
            title = if(key == "FIRST_SWIPE_LEFT") translationMessages.leftTitle else translationMessages.rightTitle,
            text =  if(key == "FIRST_SWIPE_LEFT") translationMessages.leftMessage.replace("%@", userName ?: "") else translationMessages.rightMessage.replace("%@", userName ?: ""),
            imageUrl = translationMessages.imageUrl,
            button =  if(key == "FIRST_SWIPE_LEFT") translationMessages.leftButton else translationMessages.rightButton,
            direction = key == "FIRST_SWIPE_LEFT",
        )
    }

    private fun sendSwipeAnswer(answer: String, user: User) = viewModelScope.launch {
        // Re-set the list so observers see the removed card
        _cards.value?.remove(user)
        _cards.value = _cards.value

        // With no id, the card is already removed from the list but no answer is sent.
        val userId = user.getId() ?: return@launch

        thingUseCase.sendAnswer(
            thingId = userId.toLong(),
            answer = answer,
            usedSwipe = true,
            source = source,
            doOnSuccess = { trackSwipe(user.getId(), answer) },
            doAdditionalWork = { },
            reportError = ::onError
        )

        // A match is posted only for a "yes" on a user whose getDidAnswerYes is 1, and only when a
        // container is selected. It pairs the user with the container id.
        if (answer != "yes" || user.getDidAnswerYes() != 1) return@launch
        themeLiveData.value?.let { _match.value = user to it.id }
    }

    /**
     * The last argument reports whether a source was set. source is cleared afterwards even when
     * id is null.
     */
    private fun trackSwipe(id: Long?, answer: String) = viewModelScope.launch {
        if (id != null) {
            if (answer != "yes") cdpTrackingActionUseCase.trackSwipeNo(id.toLong(), "recommendations", source != null) else cdpTrackingActionUseCase.trackSwipeYes(id.toLong(), "recommendations", source != null)
        }
        source = null
    }

    /**
     * False when no container is selected.
     */
    val enabled: Boolean get() {
        return themeLiveData.value?.let { SpeedNetworking.isEnabled(it) } ?: false
    }

    /**
     * Hands the current list, or a new empty one, to the use case, which sets results through
     * onCardsLoaded and reports failures through onError.
     */
    fun fetchCards() = viewModelScope.launch {
        swipeUseCase.loadCards(
            cards = cardsData.value ?: arrayListOf(),
            setCards = ::onCardsLoaded,
            reportError = ::onError
        )
    }

    fun clearSwipeState() {
        swipeUseCase.clear()
    }

    /**
     * Tracks a view of the recommendations screen.
     */
    fun trackScreenView() = viewModelScope.launch { cdpTrackingScreenViewUseCase.trackRecommendations() }

    /** Loads the cards again (the page's refresh). */
    fun refreshState() = fetchCards()

    /** Sends [text] from the message sheet to the person on the top card. */
    fun sendMessageToTopCard(text: String) {
        // The top card is the first list element. Nothing is sent when the list is null or empty.
        val user = _cards.value?.firstOrNull() ?: return
        viewModelScope.launch { thingRepository.sendMessage(user.id, text, ::onError) }
    }
}
