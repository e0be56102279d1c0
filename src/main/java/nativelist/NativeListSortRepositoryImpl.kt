/*
 * Holds the sort choice in memory: a fixed list of two options, the last key saved overall and the
 * last key per list group. Nothing is persisted, so choices last only as long as this instance.
 */
package nativelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import at.intros.api.models.SortOption

class NativeListSortRepositoryImpl : NativeListSortRepository {
    /**
     * Last saved sort key per group; a second save for a group overwrites the first.
     */
    private val sorts = mutableMapOf<String, String>()
    /**
     * Last key saved for any group. It is null until the first save.
     */
    private var selected: String? = null
    private val options = MutableLiveData(listOf(defaultOption(), SortOption("name", "Name")))

    override fun save(name: String, group: String) {
        sorts[group] = name
        selected = name
    }

    override fun getSortOptions(): LiveData<List<SortOption>> = options

    /**
     * A selected key that matches no option, or no selection at all, falls back to a new default
     * option.
     */
    override fun getSelectedSortOption(): SortOption =
        options.value.orEmpty().firstOrNull { it.key == selected } ?: defaultOption()

    override fun getSelectedSortKey(): String? = selected

    companion object {
        /** The backend's own order. */
        fun defaultOption() = SortOption("default", "Recommended")
    }
}
