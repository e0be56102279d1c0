package app.floorplan

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.preferences.AppPropertiesImpl
import app.repository.ContainerRepository
import app.translations.TranslationsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * needsOptIn is read once, when the view model is built, so later preference changes are not seen.
 * A missing preferences object leaves it false.
 */
@HiltViewModel
class FloorPlanViewModel @Inject constructor(containerRepository: ContainerRepository, translationsRepository: TranslationsRepository, sharedPreferences: AppPropertiesImpl) : ViewModel() {
    val containerData = containerRepository.containerFlow().asLiveData()
    val translationsData = translationsRepository.translationsData()

    /** True while the floor plan opt-in has not been shown yet. */
    val needsOptIn = (sharedPreferences.preferencesData().value as SharedPreferences?)?.let { !it.getBoolean("IS_FLOOR_PLAN_OPT_IN_ALREADY_SHOWN", false) } == true
}
