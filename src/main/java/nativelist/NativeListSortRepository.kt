package nativelist

/**
 * How list screens are sorted.
 */
interface NativeListSortRepository {
    /** Keeps the sort [name] chosen for the list [group]. */
    fun save(name: String, group: String)
}
