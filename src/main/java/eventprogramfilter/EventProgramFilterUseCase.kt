package eventprogramfilter

/**
 * Filtering of the event programme.
 */
interface EventProgramFilterUseCase
