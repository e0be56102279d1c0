package app.thinglist

import androidx.lifecycle.LiveData
import androidx.paging.PagingData
import at.intros.api.models.NativeListModel
import at.intros.api.models.SortOption

/**
 * A list screen of things: filtered, sorted, with ads.
 */
interface NativeListUseCase {
    /** The first page of the list last fetched. */
    fun getListItems(): LiveData<List<NativeListModel>>

    fun getItemCount(): Int

    /** Sorts by the option saved for the list [listKey], the default one when none is. */
    fun applyListKey(listKey: String?)

    fun applySortOption(option: SortOption)

    fun setFiltered(filtered: Boolean)

    /** Whether the list [listKey] was fetched since the last [clearCache]. */
    fun isCached(listKey: String?): Boolean

    fun clearCache()

    /** Fetches the first page of the list [id] into [getListItems]. */
    suspend fun fetchList(id: Long, category: String?, filter: String?)

    /** The list's category (e.g. "exhibitor_list"); null until known. */
    fun getCategory(): String?

    /** The filter screen's applied options, which the list's entries match; null when none is. */
    fun getSelectedFilters(): List<String>?

    /**
     * The list [listId] paged: featured entries first on unfiltered lists (those of [listKey]), then its
     * things named like [text], sorted by [sortKey].
     */
    fun search(
        listId: Long, filter: String?, listKey: String?, text: String?, selectedFilters: List<String>?,
        languageCode: String, sortKey: String,
    ): LiveData<PagingData<NativeListModel>>
}
