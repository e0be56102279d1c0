package event

/**
 * The event the user is in.
 */
interface EventUseCase
