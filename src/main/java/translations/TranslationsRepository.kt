package translations

import com.zenredor.App
import androidx.lifecycle.map
import androidx.lifecycle.LiveData
import app.badge.BadgeInfo

/**
 * The app's texts in the user's language, from the backend.
 */
interface TranslationsRepository {
    /** The current labels. */
    fun translations(): LiveData<BadgeInfo>

    fun observeTranslations(): LiveData<BadgeInfo> = translations()

    fun getTranslationsLiveData(): LiveData<BadgeInfo> = translations()
    fun translationsLive(): LiveData<BadgeInfo> = translations()
    /** The meeting request screens' labels (from the string resources), with each change of the labels. */
    fun getTranslations(): LiveData<app.labels.BadgeInfo> = translations().map { app.labels.BadgeInfo.fromResources(App.instance) }
}
