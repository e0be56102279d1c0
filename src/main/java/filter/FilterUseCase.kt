package filter

/**
 * A set of filter choices.
 */
interface FilterUseCase
