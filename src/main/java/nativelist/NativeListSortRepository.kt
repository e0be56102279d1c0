package nativelist

/**
 * How list screens are sorted.
 */
interface NativeListSortRepository
