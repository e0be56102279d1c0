package eventprogramfilter

import at.intros.api.models.EventProgramItem
import at.intros.api.models.FilterOption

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

    /** The options ticked on the filter screen, not yet applied. */
    val editing: MutableSet<String>

    /** The filter screen opens: its ticks start as the applied options. */
    fun startEditing()

    /** The ticked options become the applied ones. */
    fun apply()

    /** The options of the programme of the agenda [filterId] (-1 the whole programme); none when they cannot be had. */
    suspend fun loadOptions(filterId: Int): List<FilterOption>

    /** Whether [item] has, as its track or a tag, one of the applied options of each group that has any. */
    fun matches(item: EventProgramItem): Boolean
}
