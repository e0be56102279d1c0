package nativelist

import at.intros.api.models.FilterOption

/**
 * The filters of a list screen, from the backend.
 */
interface NativeListFilterRepository {
    /** The options of the list [listId] (of the attendees of [session] when given); null when they cannot be had. */
    suspend fun getFilters(listId: Long, session: String?): List<FilterOption>?

    /** The options applied to the list screens (one set, as the chosen sort is one). */
    val applied: MutableSet<String>
}
