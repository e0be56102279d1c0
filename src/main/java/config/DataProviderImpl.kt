/*
 * Supplies request data through getters with no caching, so a changed backend, language or stored
 * token takes effect on the next request.
 */
package config

import android.content.Context
import api.BackendUrl
import api.DataProvider
import com.zenredor.App
import language.LanguageRepository

/**
 * Base URL from the backend setting, language from LanguageRepository, token as sign-in stored it
 * (secure preferences, "ACCESS_TOKEN"); each read when a request is made.
 */
class DataProviderImpl(
    private val context: Context,
    private val languageRepository: LanguageRepository,
) : DataProvider {
    override val baseUrl: String get() = BackendUrl.get()

    override val language: String get() = languageRepository.currentLanguageCode()

    /**
     * Null when no token is stored. The cast throws if applicationContext is not App.
     */
    override val token: String?
        get() = (context.applicationContext as App).getSecurePreferences().getString("ACCESS_TOKEN", null)
}
