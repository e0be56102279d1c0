package event

/**
 * The event the user is in, from the backend.
 */
interface EventRepository
