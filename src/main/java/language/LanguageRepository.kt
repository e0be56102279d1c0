package language

/**
 * Which language texts are asked for.
 */
interface LanguageRepository {
    /** The device's language code, e.g. "de". */
    fun currentLanguageCode(): String

    /** The language used when a text is missing in the device's language, e.g. "en". */
    fun fallbackLanguageCode(): String

    /** The language texts are asked for now (the device's). */
    fun currentLanguage(): String = currentLanguageCode()

    /** The key of [localeToNames] to show: the current language, else the fallback; null when neither is there. */
    fun localeKeyFor(localeToNames: Map<String?, String?>): String? =
        listOf(currentLanguageCode(), fallbackLanguageCode()).firstOrNull { it in localeToNames }
}
