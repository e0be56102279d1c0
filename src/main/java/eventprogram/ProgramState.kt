package eventprogram

import at.intros.api.models.EventProgramItem

/**
 * The event programme as shown: its [items], whether a search, filter or agenda narrows them, and
 * whether the agenda's banner ad shows ([showAgenda]).
 */
data class ProgramState(
    val items: List<EventProgramItem>,
    val isFiltered: Boolean,
    val showAgenda: Boolean,
) {
    /** Narrowed by a search or filter (not an agenda with its banner): the list in date sections, without the date strip. */
    val isSearchResult: Boolean get() = isFiltered && !showAgenda
}
