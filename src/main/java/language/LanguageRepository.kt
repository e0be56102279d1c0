package language

/**
 * Which language texts are asked for.
 */
interface LanguageRepository {
    /** The device's language code, e.g. "de". */
    fun currentLanguageCode(): String

    /** The language used when a text is missing in the device's language, e.g. "en". */
    fun fallbackLanguageCode(): String
}
