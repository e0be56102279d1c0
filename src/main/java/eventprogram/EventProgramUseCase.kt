package eventprogram

/**
 * The event programme as shown: filtered, in the chosen time zone and language.
 */
interface EventProgramUseCase {
    /** Loads the current event's programme into the kept one. */
    fun load()
}
