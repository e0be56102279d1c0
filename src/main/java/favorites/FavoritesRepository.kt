package favorites

/**
 * The user's events to pick from (the event picker).
 */
interface FavoritesRepository
