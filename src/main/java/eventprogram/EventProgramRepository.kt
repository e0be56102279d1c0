package eventprogram

/**
 * The event programme (agenda), from the backend.
 */
interface EventProgramRepository
