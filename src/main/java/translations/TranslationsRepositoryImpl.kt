/*
 * Serves labels from one MutableLiveData seeded at construction by labelsFromResources, so every
 * getter of TranslationsRepository observes this same instance.
 */
package translations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.RestApi
import app.badge.Labels
import com.zenredor.App
import com.zenredor.database.GripDatabase
import language.LanguageRepository

class TranslationsRepositoryImpl(
    private val db: GripDatabase,
    private val restApi: RestApi,
    private val languageRepository: LanguageRepository,
) : TranslationsRepository {
    private val labels = MutableLiveData(labelsFromResources(App.instance))

    override fun translations(): LiveData<Labels> = labels
}
