package session

/**
 * Sessions of the programme, from the backend.
 */
interface SessionRepository
