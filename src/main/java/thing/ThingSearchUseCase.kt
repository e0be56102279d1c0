package thing

/**
 * Searching things.
 */
interface ThingSearchUseCase
