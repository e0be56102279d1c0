package app.floorplan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import config.AppPropertiesImpl
import app.repository.ContainerRepository
import translations.TranslationsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * needsOptIn is read once, when the view model is built, so later preference changes are not seen.
 * A missing preferences object leaves it false.
 */
@HiltViewModel
class FloorPlanViewModel @Inject constructor(containerRepository: ContainerRepository, translationsRepository: TranslationsRepository, private val properties: AppPropertiesImpl) : ViewModel() {
    val containerData = containerRepository.containerFlow().asLiveData()
    val translationsData = translationsRepository.translations()

    /** True while the floor plan opt-in has not been shown yet. */
    val needsOptIn = properties.getPreferencesLiveData().value?.let { !it.getBoolean(OPT_IN_SHOWN, false) } == true

    /** The location opt-in was shown: it is not shown again. */
    fun onOptInShown() {
        properties.getPreferencesLiveData().value?.edit()?.putBoolean(OPT_IN_SHOWN, true)?.apply()
    }

    private companion object {
        const val OPT_IN_SHOWN = "IS_FLOOR_PLAN_OPT_IN_ALREADY_SHOWN"
    }
}
