package language

/**
 * Which language texts are asked for.
 */
interface LanguageRepository {
    /** The device's language code, e.g. "de". */
    fun currentLanguageCode(): String
}
