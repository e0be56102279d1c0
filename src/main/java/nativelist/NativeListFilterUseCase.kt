package nativelist

/**
 * Filtering of a list screen.
 */
interface NativeListFilterUseCase
