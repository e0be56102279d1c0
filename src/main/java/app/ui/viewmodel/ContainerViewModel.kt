/*
 * Drives searching, refreshing and selecting containers and logging out, and publishes the
 * results, the search text and the loading and progress flags as LiveData. Searches read only the
 * first emission of the repository's search LiveData. logout and selectContainer return liveData
 * builders whose work runs only once observed.
 */
package app.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import applicationusecase.ApplicationUseCase
import app.callback.ApplicationCallback
import config.AppProperties
import picker.ContainerPickerUseCase
import app.repository.ContainerRepository
import app.result.ResultStatus
import datetime.TimeDateUseCase
import datetime.formatDate
import app.tracking.CdpTrackingUseCase
import translations.TranslationsRepository
import user.UserRepository
import app.container.ContainerEntity
import androidx.lifecycle.asFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class ContainerViewModel @Inject constructor(
    private val containerPickerUseCase: ContainerPickerUseCase,
    private val applicationUseCase: ApplicationUseCase,
    private val cdpTrackingUseCase: CdpTrackingUseCase,
    private val timeDateUseCase: TimeDateUseCase,
    private val containerRepository: ContainerRepository,
    private val userRepository: UserRepository,
    applicationCallback: ApplicationCallback,
    translationsRepository: TranslationsRepository
) : ViewModel() {

    /**
     * Read from AppProperties on each access rather than stored.
     */
    val versionCode get() = AppProperties.getInstance().getVersionCode()

    val translations = translationsRepository.observeTranslations()
    private val containers = containerRepository.observeContainers().distinctUntilChanged()
    private val userState = userRepository.observeUser().distinctUntilChanged()

    val applicationStatus = applicationCallback.callbackState
    private val mutableResults = MutableLiveData<List<ContainerEntity>>()
    val searchResults: LiveData<List<ContainerEntity>> = mutableResults
    private val mutableSearchText = MutableLiveData<String>()
    val searchText: LiveData<String> = mutableSearchText

    /**
     * Starts true; only updateSearch sets it false, while logout and selectContainer set it true
     * again.
     */
    private val mutableLoading = MutableLiveData(true)
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableProgress = MutableLiveData(false)
    val progress: LiveData<Boolean> = mutableProgress

    fun searchContainers(searchText: String): Job = viewModelScope.launch {
        // Takes one snapshot and stops collecting; unlike updateSearch, it leaves loading
        // untouched.
        val results: List<ContainerEntity> = containerRepository.searchContainers(searchText).asFlow().first()
        mutableResults.value = results
    }

    fun onSearchTextChanged(text: String) {
        // updateSearch only launches a coroutine, so progress is reset once its results are posted.
        mutableProgress.value = true
        mutableSearchText.value = text
        // invokeOnCompletion also fires on cancellation, such as when the ViewModel is cleared, so
        // progress is reset either way.
        updateSearch(text).invokeOnCompletion {
            mutableProgress.value = false
        }
    }

    fun formatDate(date: Long?): String {
        // Uses a pattern of day, full month name and four-digit year; a null date goes to
        // formatDate unchanged.
        return timeDateUseCase.formatDate(date, "dd MMMM yyyy")
    }

    fun updateSearch(searchText: String): Job = viewModelScope.launch {
        val results = containerRepository.searchContainers(searchText).asFlow().first()
        mutableResults.value = results
        mutableLoading.value = false
    }

    fun refreshContainers(): Job = viewModelScope.launch {
        mutableProgress.value = true
        containerRepository.refreshContainers()

        // searchContainers launches its own job and returns at once, so progress clears before
        // those results arrive.
        searchContainers(searchText = "")
        mutableProgress.value = false
    }

    /**
     * Each call builds a new LiveData; Unit is emitted once the three logout steps have run in
     * order.
     */
    fun logout(): LiveData<Unit> = liveData {
        mutableLoading.value = true
        userRepository.logout()
        cdpTrackingUseCase.trackLogout()
        applicationUseCase.onLogout()
        emit(Unit)
    }

    fun selectContainer(containerId: Long?): LiveData<Boolean> = liveData {
        mutableLoading.value = true
        // A null id ends the block with nothing emitted, after loading has already been set.
        val id = containerId ?: return@liveData
        val result: ResultStatus = containerPickerUseCase.selectContainer(id)
        // Any status other than SUCCESS is reported as false.
        emit(result == ResultStatus.SUCCESS)
    }

    /** Fetches the user's events, then lists those matching [search]. */
    fun loadEvents(search: String): Job = viewModelScope.launch {
        containerRepository.refreshContainers()
        // updateSearch starts a separate job, so the returned Job completes before the results or
        // loading change.
        updateSearch(search)
    }

    companion object
}
