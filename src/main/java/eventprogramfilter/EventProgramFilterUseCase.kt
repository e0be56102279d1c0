package eventprogramfilter

/**
 * Filtering of the event programme.
 */
interface EventProgramFilterUseCase {
    /** True while options of the programme's filter are applied. */
    fun isActive(): Boolean

    /** Drops the applied options and those being edited. */
    fun clear()
}
