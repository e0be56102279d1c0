package app.ui.sharedscreens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.d0_2
import app.repository.ContainerRepository
import app.translations.TranslationsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class EmptySearchViewModel @Inject constructor(
    containerRepository: ContainerRepository,
    translationsRepository: TranslationsRepository,
) : ViewModel() {

    /**
     * Only the container stream passes through d0_2.a; translations are exposed as returned.
     */
    val containerLiveData = d0_2.a(containerRepository.observeContainer())
    val translationsLiveData = translationsRepository.observeTranslations()
}
