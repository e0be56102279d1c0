package eventprogramfilter

/**
 * Filtering of the event programme.
 */
interface EventProgramFilterUseCase {
    /** True while options of the programme's filter are applied. */
    fun isActive(): Boolean

    /** The applied options (tracks and tags the programme shows). */
    val selected: Set<String>

    /** Drops the applied options and those being edited. */
    fun clear()
}
