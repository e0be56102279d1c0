package translations

import app.api.RestApi
import com.zenredor.database.GripDatabase
import language.LanguageRepository

class NotificationRepositoryImpl(
    private val db: GripDatabase,
    private val restApi: RestApi,
    private val languageRepository: LanguageRepository,
) : TranslationsRepository
