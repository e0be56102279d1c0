/*
 * Holds the state of the more tab. Some LiveData is derived from the selected event: agenda
 * extensions, the scan section, event details and the profile picture colours. The rest is written
 * by the view model itself: messages, loading, ad readiness and the session scan list. Init loads
 * the signed-in user and then the ads; user stays null until then, and eventDetails and
 * hasPassword read it at the moment they run. Deletion, logout and session loading run in
 * viewModelScope and report through the message and loading LiveData, while tracking is launched
 * separately so it never holds up these actions.
 */
package app.ui.more

import ads.AdsContainerRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.feed.CurrentUser
import app.badge.Labels
import app.container.ContainerEntity
import app.container.ExtensionEntity
import app.repository.ContainerRepository
import app.tracking.CdpTrackingUseCase
import app.tracking.CdpTrackingBannerAdsUseCase
import app.ui.parseColorOrDefault
import applicationusecase.ApplicationUseCase
import at.intros.api.models.AdLocation
import at.intros.api.models.BannerAdInfo
import at.intros.api.models.ProfileImageModel
import at.intros.api.models.SessionScanItem
import dagger.hilt.android.lifecycle.HiltViewModel
import datetime.TimeDateUseCase
import datetime.formatDate
import javax.inject.Inject
import kotlinx.coroutines.launch
import session.SessionRepository
import translations.TranslationsRepository
import user.UserRepository

/**
 * The "more" tab: the event and its texts, the user's picture, the scan section, logout and
 * account deletion, the session scan list and the tab's banner ad.
 */
@HiltViewModel
class MoreViewModel @Inject constructor(
    containerRepository: ContainerRepository,
    translationsRepository: TranslationsRepository,
    private val userRepository: UserRepository,
    private val applicationUseCase: ApplicationUseCase,
    private val cdpTrackingUseCase: CdpTrackingUseCase,
    private val cdpTrackingBannerAdsUseCase: CdpTrackingBannerAdsUseCase,
    private val adsContainerRepository: AdsContainerRepository,
    private val sessionRepository: SessionRepository,
    private val timeDateUseCase: TimeDateUseCase,
) : ViewModel() {

    val translations: LiveData<Labels> = translationsRepository.translations()
    val container: LiveData<ContainerEntity?> = containerRepository.selectedContainerLive()

    private var user: CurrentUser? = null

    /**
     * userId is read when the event emits, so an event emitted before init loads the user carries
     * a null userId until the event emits again. badgeCount is always 0 here.
     */
    val eventDetails: LiveData<CurrentUser?> = container.map { event ->
        event?.let { CurrentUser(userId = user?.id, containerId = it.id, badgeCount = 0, name = it.name) }
    }

    /** The agenda extensions of the event; the agenda entry shows from two of them. */
    val agendas: LiveData<List<*>> = container.map { event ->
        event?.extensions.orEmpty().filter { it.target.equals("event_agenda", ignoreCase = true) }
    }

    /** The scan section shows where the event has badge scanning. */
    val tagState: LiveData<TagState> = container.map { event ->
        TagState(event?.extensions.orEmpty().any { it.key?.contains("badge_scan") == true }, null, event?.name.orEmpty())
    }

    /** The user's picture, with the placeholder in the event's icon colours. */
    val profileImage: LiveData<ProfileImageModel> = liveData {
        // The picture URL is fetched once; after that, only the colours follow each change of the
        // selected event.
        val picture = userRepository.getProfileImageUrl()
        emitSource(container.map { event ->
            ProfileImageModel(
                picture,
                event?.theme?.iconTint.parseColorOrDefault(),
                event?.theme?.iconBackground.parseColorOrDefault(),
            )
        })
    }

    private val mutableMessage = MutableLiveData<String>()
    val message: LiveData<String> = mutableMessage

    /**
     * Nullable so observers can tell a value that was never set (null) from the false written
     * after a deletion call.
     */
    private val mutableLoading = MutableLiveData<Boolean?>()
    val loading: LiveData<Boolean?> = mutableLoading

    /**
     * Emits Unit once, after fetchAds finishes, so banners can then be asked for.
     */
    private val mutableAdsLoaded = MutableLiveData<Unit>()
    val adsLoaded: LiveData<Unit> = mutableAdsLoaded

    /**
     * The last full load, kept so that each search filters all sessions rather than the previous
     * result.
     */
    private var scanItems: List<SessionScanItem> = emptyList()
    private val mutableSessionScanItems = MutableLiveData<List<SessionScanItem>>()
    val sessionScanItems: LiveData<List<SessionScanItem>> = mutableSessionScanItems

    init {
        viewModelScope.launch {
            // The user is fetched before the ads in the same coroutine, so adsLoaded fires only
            // after both.
            user = userRepository.getUser()
            adsContainerRepository.fetchAds()
            mutableAdsLoaded.value = Unit
        }
    }

    /**
     * Forgets the session: the kept user, the stored token and the chosen event. The logout is
     * reported beside it (for the user still kept), so the sign-out does not wait for the report.
     */
    fun logout() {
        viewModelScope.launch { cdpTrackingUseCase.trackLogout() }
        viewModelScope.launch {
            // The repository's logout runs before onLogout, which by the interface's default calls
            // signOut.
            userRepository.logout()
            applicationUseCase.onLogout()
        }
    }

    /** Whether deleting the account asks for its password. */
    fun hasPassword(): Boolean = user?.hasPassword == true

    /** Emits true once the account is deleted and the session forgotten, false when the backend refused. */
    fun deleteAccountWithPassword(password: String): LiveData<Boolean> = liveData {
        emit(delete(password))
    }

    /** Emits once the account is deleted and the session forgotten; a failure shows as a message. */
    fun deleteAccount(): LiveData<Unit> = liveData {
        if (delete(null)) emit(Unit)
    }

    private suspend fun delete(password: String?): Boolean {
        // The liveData blocks run on the main thread, so the direct value writes around the
        // backend call are allowed.
        mutableLoading.value = true
        val error = userRepository.deleteAccount(password)
        mutableLoading.value = false
        if (error != null) {
            // Only the password-less path shows the error; with a password, the caller learns of
            // the failure from the false result instead.
            if (password == null) mutableMessage.value = error
            return false
        }
        applicationUseCase.signOut()
        return true
    }

    /** Loads the sessions for the session scan sheet (those whose scans need a password, or the others). */
    fun loadSessionScanItems(passwordRequired: Boolean) {
        viewModelScope.launch {
            val items = sessionRepository.loadSessionScanItems(passwordRequired)
            // A null result means the load failed. The no-network text shows only if the
            // translations have loaded, and the list is still emptied below.
            if (items == null) {
                translations.value?.noNetworkMessage?.let { mutableMessage.value = it }
            }
            scanItems = items.orEmpty()
            mutableSessionScanItems.value = scanItems
        }
    }

    /** Narrows the loaded sessions to those whose name holds [text]; empty text shows them all. */
    fun searchSessions(text: String) {
        // Each search filters the full scanItems. The text is trimmed and matched ignoring case,
        // so " Key " finds "keynote", and empty text matches every session.
        mutableSessionScanItems.value = scanItems.filter { it.name.orEmpty().contains(text.trim(), ignoreCase = true) }
    }

    /**
     * Null times are dropped: both give "start - end", one gives just that time, and none gives an
     * empty string. HH:mm is used when the event names no time format.
     */
    fun formatTime(session: SessionScanItem): String =
        listOf(session.startTime, session.endTime).filterNotNull()
            .joinToString(" - ") { timeDateUseCase.formatDate(it, container.value?.timeFormat ?: "HH:mm") }

    fun formatDate(session: SessionScanItem): String =
        timeDateUseCase.formatDate(session.startTime, container.value?.dateFormat ?: "dd.MM.yyyy")

    fun onTileClicked(tile: ExtensionEntity) {
        // The tile's key identifies it for tracking, and its title is used when the key is null.
        viewModelScope.launch { cdpTrackingUseCase.trackTileClicked(tile.id, tile.key ?: tile.title) }
    }

    /**
     * The banner most recently returned by getBannerAd, null included; onBannerAdShown reports
     * this one.
     */
    private var banner: BannerAdInfo? = null

    /** The banner for [location]; it counts as shown when the tab is on show. */
    fun getBannerAd(location: AdLocation, isCurrentTab: Boolean): BannerAdInfo? =
        adsContainerRepository.getBannerAd(location).also {
            // It is stored before reporting, so a later onBannerAdShown, called when the tab
            // becomes current, reports the same banner.
            banner = it
            if (isCurrentTab) onBannerAdShown()
        }

    fun onBannerAdShown() {
        // Nothing is reported while no banner has been returned.
        banner?.let { viewModelScope.launch { cdpTrackingBannerAdsUseCase.trackBannerShown(it) } }
    }

    fun onBannerAdClicked(banner: BannerAdInfo) {
        viewModelScope.launch { cdpTrackingBannerAdsUseCase.trackBannerClicked(banner) }
    }

    /** The profile entry shows unless the event blocks profile editing. */
    fun isProfileButtonVisible(): Boolean = container.value?.permissions?.isBlocked != true
}
