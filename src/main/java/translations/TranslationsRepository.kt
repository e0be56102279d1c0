package translations

/**
 * The app's texts in the user's language, from the backend.
 */
interface TranslationsRepository
