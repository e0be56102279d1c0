package filter

/**
 * A set of filter choices.
 */
interface FilterUseCase {
    /** The ids of the chosen filter options. */
    val selected: MutableSet<String>
}
