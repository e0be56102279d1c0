package app.tabswitcher

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.badge.Labels
import app.container.ContainerEntity
import config.AppProperties
import config.AppPropertiesImpl
import app.repository.ContainerRepository
import app.tracking.CdpTrackingScreenViewUseCase
import translations.TranslationsRepository
import eventprogramfilter.EventProgramFilterUseCase
import schedulefilter.ScheduleFilterUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * ViewModel responsible for holding the container data required by the main tab switcher.
 */
@HiltViewModel
class TabSwitcherViewModel @Inject constructor(
    private val eventProgramFilterUseCase: EventProgramFilterUseCase,
    private val scheduleFilterUseCase: ScheduleFilterUseCase,
    private val cdpTrackingScreenViewUseCase: CdpTrackingScreenViewUseCase,
    private val sharedPref: AppPropertiesImpl,
    private val properties: AppProperties,
    containerRepository: ContainerRepository,
    translationsRepository: TranslationsRepository,
) : ViewModel() {

    /**
     * Index of the selected tab; starts at 0, the first tab, until the view sets it.
     */
    val selectedTab = MutableLiveData(0)

    /** Labels used by the tab switcher. */
    val translations: LiveData<Labels> = translationsRepository.translations()

    /** Container whose theme/config styles the tab switcher. */
    val container: LiveData<ContainerEntity?> = containerRepository.selectedContainerLive()

    /**
     * Combines the container config and translations into a single model.
     */
    val uiState: LiveData<TabSwitcherModel> =
        combine(container.asFlow(), translations.asFlow()) { container, translations ->
            TabSwitcherModel(config = container?.theme, translation = translations)
        }.asLiveData()

    /**
     * Clears the event program filter.
     */
    fun clearEventProgramFilter() {
        eventProgramFilterUseCase.clear()
    }

    /**
     * Clears all filters (both event program and schedule).
     */
    fun clearAllFilters() {
        // Both filters are cleared unconditionally, whether or not either one is active.
        eventProgramFilterUseCase.clear()
        scheduleFilterUseCase.clear()
    }

    /**
     * Clears only the schedule filter.
     */
    fun clearScheduleFilter() {
        scheduleFilterUseCase.clear()
    }

    /**
     * Returns true if the event program filter is active.
     */
    fun isEventProgramFilterActive(): Boolean = eventProgramFilterUseCase.isActive()

    /**
     * Returns true if the schedule filter is active.
     */
    fun isScheduleFilterActive(): Boolean = scheduleFilterUseCase.isActive()

    /**
     * True only when the promo has not been seen yet and the properties enable it; either
     * condition alone hides it.
     */
    fun shouldShowPromo(): Boolean {
        return !sharedPref.hasSeenPromo() && properties.isPromoEnabled()
    }

    /**
     * Runs in viewModelScope, so tracking is cancelled when the ViewModel is cleared; the returned
     * Job lets callers wait or cancel.
     */
    fun trackScheduleView() = viewModelScope.launch {
        cdpTrackingScreenViewUseCase.trackSchedule()
    }

    /**
     * Same scope rules as trackScheduleView, but records a view of the event programme.
     */
    fun trackEventProgramView() = viewModelScope.launch {
        cdpTrackingScreenViewUseCase.trackEventAgenda()
    }
}
