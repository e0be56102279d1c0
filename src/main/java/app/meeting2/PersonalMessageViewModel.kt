package app.meeting2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import app.repository.ContainerRepository
import app.translations.TranslationsRepository

class PersonalMessageViewModel(
    containerRepository: ContainerRepository,
    translationsRepository: TranslationsRepository,
) : ViewModel() {

    /**
     * The theme is re-applied only when the container differs from the previous value.
     */
    val containerData = containerRepository.getContainer().distinctUntilChanged()

    /**
     * This is not de-duplicated, so each emission rewrites the title, button and hint.
     */
    val translationsData = translationsRepository.getTranslations()
}
