/*
 * Exposes two observable streams, container data for theme colors and translations for screen
 * texts, from repositories that Hilt injects into the constructor.
 */
package app.ui.sharedscreens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.repository.ContainerRepository
import translations.TranslationsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class EmptySearchViewModel @Inject constructor(
    containerRepository: ContainerRepository,
    translationsRepository: TranslationsRepository,
) : ViewModel() {

    /**
     * Only the container stream passes through asLiveData; translations are exposed as returned.
     */
    val containerLiveData = containerRepository.observeContainer().asLiveData()
    /**
     * Screens call observeAsState on this, so observeTranslations must already return LiveData.
     */
    val translationsLiveData = translationsRepository.observeTranslations()
}
