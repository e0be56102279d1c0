/*
 * Keeps the applied options in one filter set and the ticked ones in a temporary set. startEditing
 * copies applied to ticked, and apply copies them back. The loaded options give each name its
 * group for matches.
 */
package eventprogramfilter

import app.repository.ContainerRepository
import at.intros.api.models.EventProgramItem
import at.intros.api.models.FilterOption
import datetime.TimeZoneUseCase
import filter.FilterUseCase
import filter.TempFilterUseCase

class EventProgramFilterUseCaseImpl(
    private val eventProgramFilterRepository: EventProgramFilterRepository,
    private val filterUseCase: FilterUseCase,
    private val tempFilterUseCase: TempFilterUseCase,
    private val containerRepository: ContainerRepository,
    private val timeZoneUseCase: TimeZoneUseCase,
) : EventProgramFilterUseCase {
    /** The options last loaded, which give each applied option its group. */
    private var options: List<FilterOption> = emptyList()

    override fun isActive() = filterUseCase.selected.isNotEmpty()

    override val selected: Set<String> get() = filterUseCase.selected

    override fun clear() {
        filterUseCase.selected.clear()
        tempFilterUseCase.selected.clear()
    }

    override val editing: MutableSet<String> get() = tempFilterUseCase.selected

    override fun startEditing() {
        editing.clear()
        editing.addAll(filterUseCase.selected)
    }

    override fun apply() {
        filterUseCase.selected.clear()
        filterUseCase.selected.addAll(editing)
    }

    override suspend fun loadOptions(filterId: Int): List<FilterOption> =
        eventProgramFilterRepository.getFilters(filterId.takeIf { it != -1 }).orEmpty().also { options = it }

    override fun matches(item: EventProgramItem): Boolean {
        val values = listOfNotNull(item.sessionTrackName) + item.tags.orEmpty().mapNotNull { it.tag }
        // Example: applied A and C, with A in the track group and C in a tag group. An item with
        // track A and no tags passes the track group but fails the tag group, so the result is
        // false. Applied names absent from the options are ignored.
        return options.filter { it.name in selected }.groupBy { it.group }.values.all { group -> group.any { it.name in values } }
    }
}
