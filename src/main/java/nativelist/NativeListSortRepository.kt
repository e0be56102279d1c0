package nativelist

import androidx.lifecycle.LiveData
import at.intros.api.models.SortOption

/**
 * How list screens are sorted.
 */
interface NativeListSortRepository {
    /** Keeps the sort [name] chosen for the list [group]. */
    fun save(name: String, group: String)

    /** The ways lists can be sorted. */
    fun getSortOptions(): LiveData<List<SortOption>>

    /** The chosen sort (the default one until one is chosen). */
    fun getSelectedSortOption(): SortOption

    /** The chosen sort's key; null until one is chosen. */
    fun getSelectedSortKey(): String?
}
