package nativelist

/**
 * The filters of a list screen, from the backend.
 */
interface NativeListFilterRepository
