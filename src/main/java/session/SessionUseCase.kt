package session

/**
 * Sessions of the programme: attending, rating.
 */
interface SessionUseCase
