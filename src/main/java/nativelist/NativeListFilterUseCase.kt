package nativelist

import at.intros.api.models.FilterOption

/**
 * Filtering of a list screen.
 */
interface NativeListFilterUseCase {
    /** The options ticked on the filter screen, not yet applied. */
    val editing: MutableSet<String>

    /** The filter screen opens: its ticks start as the applied options. */
    fun startEditing()

    /** The ticked options become the applied ones. */
    fun apply()

    /** Drops the applied options. */
    fun clear()

    /** The options of the list [listId] (of the attendees of [session] when given); none when they cannot be had. */
    suspend fun loadOptions(listId: Long, session: String?): List<FilterOption>

    /** The applied options, which the list's entries match; null when none is. */
    fun getSelectedFilters(): List<String>?
}
