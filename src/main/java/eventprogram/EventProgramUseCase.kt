package eventprogram

/**
 * The event programme as shown: filtered, in the chosen time zone and language.
 */
interface EventProgramUseCase
