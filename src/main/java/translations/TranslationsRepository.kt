/*
 * Exposes the app's labels as LiveData. Implementers supply only translations(), which the other
 * getters return unchanged. getTranslations rebuilds meeting request labels from the string
 * resources on each labels update, ignoring that update's content.
 */
package translations

import com.zenredor.App
import androidx.lifecycle.map
import androidx.lifecycle.LiveData
import app.badge.Labels

/**
 * The app's texts in the user's language, from the backend.
 */
interface TranslationsRepository {
    /** The current labels. */
    fun translations(): LiveData<Labels>

    fun observeTranslations(): LiveData<Labels> = translations()

    fun getTranslationsLiveData(): LiveData<Labels> = translations()
    fun translationsLive(): LiveData<Labels> = translations()
    /** The meeting request screens' labels (from the string resources), with each change of the labels. */
    fun getTranslations(): LiveData<app.labels.MeetingRequestLabels> = translations().map { app.labels.MeetingRequestLabels.fromResources(App.instance) }
}
