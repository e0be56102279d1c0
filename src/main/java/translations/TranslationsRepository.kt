package translations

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

    fun getTranslations(): LiveData<BadgeInfo> = translations()
}
