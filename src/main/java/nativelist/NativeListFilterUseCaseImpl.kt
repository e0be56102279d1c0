/*
 * Keeps two sets of option keys: the ticks being edited (the injected FilterUseCase's selected
 * set) and the applied ones (the repository's). startEditing copies applied to editing, and apply
 * copies editing to applied. Each copy clears its target first, so an untick also takes effect.
 */
package nativelist

import at.intros.api.models.FilterOption
import filter.FilterUseCase

/** The applied options are kept by the (shared) repository; this copy's [filterUseCase] holds the ticks being edited. */
class NativeListFilterUseCaseImpl(
    private val nativeListFilterRepository: NativeListFilterRepository,
    private val nativeListSortRepository: NativeListSortRepository,
    private val filterUseCase: FilterUseCase,
) : NativeListFilterUseCase {
    override val editing: MutableSet<String> get() = filterUseCase.selected

    override fun startEditing() {
        // Without this clear, ticks left from an earlier edit would survive alongside the applied
        // ones.
        editing.clear()
        editing.addAll(nativeListFilterRepository.applied)
    }

    override fun apply() {
        nativeListFilterRepository.applied.clear()
        nativeListFilterRepository.applied.addAll(editing)
    }

    override fun clear() = nativeListFilterRepository.applied.clear()

    override suspend fun loadOptions(listId: Long, session: String?): List<FilterOption> =
        nativeListFilterRepository.getFilters(listId, session).orEmpty()

    /**
     * Applied {"a","b"} gives ["a","b"]; an empty set gives null, not an empty list.
     */
    override fun getSelectedFilters(): List<String>? = nativeListFilterRepository.applied.toList().takeIf { it.isNotEmpty() }
}
