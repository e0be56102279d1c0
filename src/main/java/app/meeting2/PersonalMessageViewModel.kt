/*
 * Supplies the two data streams the personal message screen observes, both taken from injected
 * repositories when the view model is built.
 */
package app.meeting2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import app.repository.ContainerRepository
import translations.TranslationsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PersonalMessageViewModel @Inject constructor(
    containerRepository: ContainerRepository,
    translationsRepository: TranslationsRepository,
) : ViewModel() {

    /**
     * Equal consecutive containers are dropped, so the theme is not reapplied for repeats.
     */
    val containerData = containerRepository.getContainer().distinctUntilChanged()

    val translationsData = translationsRepository.getTranslations()
}
