package language

/**
 * Which language texts are asked for.
 */
interface LanguageRepository
