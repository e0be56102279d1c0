package eventprogramfilter

/**
 * The programme's filters, from the backend.
 */
interface EventProgramFilterRepository
