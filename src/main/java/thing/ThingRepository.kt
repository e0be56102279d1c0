package thing

/**
 * Things (people, exhibitors, ...), from the backend.
 */
interface ThingRepository
