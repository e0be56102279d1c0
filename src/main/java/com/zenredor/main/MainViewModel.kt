/*
 * Holds the main screen's state: it passes through LiveData streams from repositories and
 * callbacks (user, container, translations, callback and application state), and keeps local
 * streams for the selected item, profile image and push payload. Getters such as the color, name
 * and path helpers read the current container value at call time instead of observing it. Most
 * actions start a coroutine in viewModelScope that hands the work to a use case or repository, so
 * that work is cancelled when the ViewModel is cleared. The only shared lock is a mutex that keeps
 * barcode sync runs from overlapping.
 */
package com.zenredor.main

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import amplify.AmplifyRepository
import app.callback.ApplicationCallback
import app.container.firstColor
import app.container.fourthColor
import app.container.id
import app.container.name
import app.container.path
import app.container.secondColor
import app.container.theme
import app.container.thirdColor
import applicationusecase.ApplicationUseCase
import barcode.BarcodeRepository
import datetime.CalendarUseCase
import datetime.TimeDateRepository
import app.chat.repository.ChatRepository
import app.connectivity.ConnectivityPermissions
import app.network.NetworkStatus
import picker.ContainerPickerUseCase
import eventprogram.EventProgramUseCase
import nativelist.NativeListSortRepository
import config.AppPropertiesImpl
import app.repository.ContainerRepository
import schedulefilter.ScheduleFilterUseCase
import app.tracking.CdpTrackingScreenViewUseCase
import app.tracking.CdpTrackingUseCase
import translations.TranslationsRepository
import app.ui.hasPermissions
import app.ui.parseColorOrDefault
import app.ui.stripWhitespace
import user.UserRepository
import cache.CacheRepository
import com.google.gson.GsonBuilder
import com.zenredor.App
import com.zenredor.external.onesignal.PushPayloadActionData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class MainViewModel @Inject constructor(
    applicationCallback: ApplicationCallback,
    private val applicationUseCase: ApplicationUseCase,
    private val containerPickerUseCase: ContainerPickerUseCase,
    containerRepository: ContainerRepository,
    private val userRepository: UserRepository,
    private val cdpTrackingUseCase: CdpTrackingUseCase,
    private val cdpTrackingScreenViewUseCase: CdpTrackingScreenViewUseCase,
    private val eventProgramUseCase: EventProgramUseCase,
    private val scheduleFilterUseCase: ScheduleFilterUseCase,
    private val barcodeRepository: BarcodeRepository,
    private val fileRepository: CacheRepository,
    private val nativeListSortRepository: NativeListSortRepository,
    private val amplifyRepository: AmplifyRepository,
    private val chatRepository: ChatRepository,
    private val calendarUseCase: CalendarUseCase,
    private val sharedPref: AppPropertiesImpl,
    private val timeDateRepository: TimeDateRepository,
    translationsRepository: TranslationsRepository
) : ViewModel() {

    /**
     * Used only by syncBarcodeScans, so a second call waits until the first run's syncs have all
     * finished.
     */
    private val mutex = Mutex()
    private val translationsLiveData = translationsRepository.getTranslationsLiveData()
    private val callbackStateLiveData = applicationCallback.callbackState
    private val applicationLiveData = applicationCallback.applicationState
    /**
     * distinctUntilChanged compares values with equals, so re-emitting an equal user or container
     * does not notify observers again.
     */
    private val userLiveData = userRepository.getUserLiveData().distinctUntilChanged()
    private val containerLiveData = containerRepository.getContainerLiveData().distinctUntilChanged()
    private val selectedItemMutableLiveData = MutableLiveData<Int?>()
    /**
     * Setting the same item twice in a row emits only once.
     */
    private val selectedItemLiveData = selectedItemMutableLiveData.distinctUntilChanged()
    private val profileImageMutableLiveData = MutableLiveData<Any?>()
    private val profileImageLiveData: LiveData<Any?> = profileImageMutableLiveData
    private val pushPayloadMutableLiveData = MutableLiveData<PushPayloadActionData?>()
    private val pushPayloadLiveData: LiveData<PushPayloadActionData?> = pushPayloadMutableLiveData

    fun getProfileImageLiveData() = profileImageLiveData

    fun getContainerLiveData() = containerLiveData

    /**
     * With no container value or no theme, null is passed on to parseColorOrDefault.
     */
    fun getSelectedContainerFirstInt() =
        containerLiveData.value?.theme()?.firstColor().parseColorOrDefault()

    fun getSelectedContainerSecondInt() =
        containerLiveData.value?.theme()?.secondColor().parseColorOrDefault()

    /**
     * Joins the last stored path with the container's path after stripWhitespace; for example,
     * paths ["a", "b"] and container path "p" give "b/p". A null or empty path list returns null.
     */
    fun getDisplayPath() =
        sharedPref.getPaths().takeIf { !it.isNullOrEmpty() }
            ?.last()
            ?.let { "$it/${containerLiveData.value?.path()?.stripWhitespace()}" }

    fun getCallbackStateLiveData() = callbackStateLiveData

    fun getSelectedItemLiveData() = selectedItemLiveData

    fun getApplicationLiveData() = applicationLiveData

    /**
     * This exposes the push payload stream. The profile image stream comes from
     * getProfileImageLiveData.
     */
    fun getPushPayloadLiveData() = pushPayloadLiveData

    /**
     * Each call builds a new liveData block, and that block fetches the token when it first gets
     * an active observer, so separate calls fetch separately.
     */
    fun getOtpTokenLiveData() = liveData { emit(userRepository.getOtpToken()) }

    fun getSelectedContainerThirdInt() =
        containerLiveData.value?.theme()?.thirdColor().parseColorOrDefault()

    fun getSelectedContainerFourthInt() =
        containerLiveData.value?.theme()?.fourthColor().parseColorOrDefault()

    fun getSelectedContainerName() = containerLiveData.value?.name()

    fun getTranslationsLiveData() = translationsLiveData

    fun getUserLiveData() = userLiveData

    fun setTimeAndDateFormat(timeFormat: String, dateFormat: String) =
        timeDateRepository.setFormats(timeFormat, dateFormat)

    // A url is allowed when it starts with one of the stored paths, with or without its scheme
    fun isUrlAllowed(url: String) =
        sharedPref.getPaths()
            .takeIf { !it.isNullOrEmpty() }
            ?.find { startsWithPath(url, it) } != null

    /**
     * Tests the full url and the part after "://", so stored paths match whether they were saved
     * with or without a scheme. substringAfter returns the whole url when it has no "://".
     */
    private fun startsWithPath(url: String, path: String): Boolean {
        // An empty path would be a prefix of every url, so it is rejected.
        if (path.isEmpty()) return false
        return listOf(url, url.substringAfter("://")).any { candidate ->
            candidate.startsWith(path) &&
                (candidate.length == path.length || path.endsWith("/") || candidate[path.length] in "/?#:")
        }
    }

    /**
     * Both ids null would compare equal, so the explicit null check makes a null id never count as
     * selected.
     */
    fun isSelectedContainer(containerId: Long?) =
        containerId == containerLiveData.value?.id() && containerId != null

    /**
     * Both refreshes run in order in one coroutine, and the application refresh starts only after
     * tracking has refreshed.
     */
    fun refreshData() = viewModelScope.launch {
        cdpTrackingUseCase.refresh()
        applicationUseCase.refresh()
    }

    fun resetPreferences() = sharedPref.clear()

    fun setSelectedItem(item: Int?) {
        selectedItemMutableLiveData.value = item
    }

    // Syncs all stored barcode scan ids in parallel; the mutex keeps runs from overlapping
    fun syncBarcodeScans() = viewModelScope.launch {
        mutex.withLock {
            with(sharedPref) {
                // The elvis covers a null return, so the set is never null below.
                val scanIdSet = getStringSet("barcode_scan_id", mutableSetOf()) ?: mutableSetOf()
                val tasks = mutableListOf<Deferred<Unit>>()
                if (scanIdSet.isNotEmpty()) {
                    scanIdSet.forEach { scanId ->
                        tasks += async {
                            barcodeRepository.sync(scanId, { response ->
                                if (response != NetworkStatus.ERROR_NETWORK) {
                                    // Any answer but a network error means the backend has the
                                    // scan, so it leaves the queue.
                                    sharedPref.removeStringFromSet(scanId, "barcode_scan_id")
                                }
                            }, true)
                        }
                    }
                }
                // Keeps the lock held until every sync finishes. If one sync throws, awaitAll
                // rethrows it and the other async children of this launch are cancelled.
                tasks.awaitAll()
            }
        }
    }

    fun subscribeToAmplify(onSuccess: () -> Unit) = viewModelScope.launch {
        amplifyRepository.subscribe(onSuccess)
    }

    /**
     * Removes the same key that loadPushNotification reads.
     */
    fun clearPushNotification() = sharedPref.remove("PUSH_NOTIFICATION")

    fun setNativeListSort(name: String, group: String) = nativeListSortRepository.save(name, group)

    /**
     * A paused sync returns false before permissions are checked; otherwise the calendar use case
     * decides from the current container and the permission result.
     */
    fun isSyncEnabled(context: Context): Boolean {
        return if (sharedPref.isSyncPaused()) {
            false
        } else {
            val permissions = context.hasPermissions(ConnectivityPermissions.getPermissions())
            calendarUseCase.isSyncEnabled(containerLiveData.value, permissions)
        }
    }

    fun initAmplify() = viewModelScope.launch {
        amplifyRepository.init()
    }

    /**
     * The listener coroutine lives in viewModelScope, so it is cancelled when the ViewModel is
     * cleared.
     */
    fun listenNewConnections(onNewConnectionReceived: ((NetworkStatus) -> Unit)) =
        viewModelScope.launch {
            amplifyRepository.listenNewConnections(onNewConnectionReceived)
        }

    fun listenChatMessages(onChatMessageReceived: ((Any?) -> Unit)) =
        viewModelScope.launch {
            amplifyRepository.listenChatMessages(onChatMessageReceived)
        }

    /**
     * A null id launches a coroutine that does nothing.
     */
    fun selectContainer(containerId: Long?) =
        viewModelScope.launch { containerId?.let { containerPickerUseCase.selectContainer(it) } }

    /**
     * When there is no image URL, the stream keeps its previous value. The value is set on
     * viewModelScope's main dispatcher, as setValue needs.
     */
    fun loadProfileImage() = viewModelScope.launch {
        userRepository.getProfileImageUrl()?.let {
            profileImageMutableLiveData.value = fileRepository.loadFile(it)
        }
    }

    fun startCdpTracking() = viewModelScope.launch {
        cdpTrackingUseCase.start()
    }

    fun trackScreenView() = viewModelScope.launch {
        cdpTrackingScreenViewUseCase.trackHome()
    }

    fun sendChatMessage(identifierId: Long, messageContent: String) = viewModelScope.launch {
        chatRepository.sendMessage(identifierId, messageContent)
    }

    fun fetchApplicationSettings() = viewModelScope.launch {
        applicationUseCase.fetchSettings()
    }

    fun setScheduleFilter(value: String) = viewModelScope.launch { scheduleFilterUseCase.save(value) }

    /**
     * Runs synchronously, unlike initAmplify, which launches a coroutine.
     */
    fun resetAmplify() = amplifyRepository.reset()

    /**
     * Reads the preferences LiveData's current value, which can be null. A missing value or key
     * gives a null payload, and Gson's fromJson returns null for a null string, so the push stream
     * is then set to null.
     */
    fun loadPushNotification() {
        val payload = sharedPref.getPreferencesLiveData().value
            ?.getString("PUSH_NOTIFICATION", null)
        pushPayloadMutableLiveData.value = GsonBuilder().create()
            .fromJson(payload, PushPayloadActionData::class.java)
    }

    fun loadEventPrograms() = eventProgramUseCase.load()

    fun loadScheduleFilters() = scheduleFilterUseCase.load()

}
