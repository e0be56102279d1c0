/*
 * Returns the device and default language codes it was built with, unchanged.
 */
package language

class LanguageRepositoryImpl(
    private val deviceLanguage: String,
    private val defaultLanguage: String,
) : LanguageRepository {
    override fun currentLanguageCode(): String = deviceLanguage

    override fun fallbackLanguageCode(): String = defaultLanguage
}
