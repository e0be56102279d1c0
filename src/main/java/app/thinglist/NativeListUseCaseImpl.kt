/*
 * Keeps the first page of a native list in LiveData, saves sort choices per list key, and builds
 * paged searches through ThingListPagingSource. The current listKey set by applyListKey is read
 * later by applySortOption and fetchList, so it must be applied first. cachedKeys records which
 * keys were fetched until clearCache empties it.
 */
package app.thinglist

import ads.AdsContainerRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.liveData
import at.intros.api.models.NativeListModel
import at.intros.api.models.SortOption
import nativelist.NativeListFilterUseCase
import nativelist.NativeListSortRepository
import thing.ThingRepository

class NativeListUseCaseImpl(
    private val filterUseCase: NativeListFilterUseCase,
    private val nativeListSortRepository: NativeListSortRepository,
    private val adsContainerRepository: AdsContainerRepository,
    private val thingRepository: ThingRepository,
) : NativeListUseCase {
    private val listItems = MutableLiveData<List<NativeListModel>>()
    private val cachedKeys = mutableSetOf<String?>()
    private var listKey: String? = null
    private var filtered = false

    override fun getListItems(): LiveData<List<NativeListModel>> = listItems

    /**
     * Zero until a fetch has posted a page.
     */
    override fun getItemCount() = listItems.value?.size ?: 0

    override fun applyListKey(listKey: String?) {
        this.listKey = listKey
    }

    /**
     * With no list key applied, the option is saved under the empty string.
     */
    override fun applySortOption(option: SortOption) = nativeListSortRepository.save(option.key, listKey.orEmpty())

    override fun setFiltered(filtered: Boolean) {
        this.filtered = filtered
    }

    override fun isCached(listKey: String?) = listKey in cachedKeys

    override fun clearCache() = cachedKeys.clear()

    override suspend fun fetchList(id: Long, category: String?, filter: String?) {
        // Always asks for page 1 with the saved sort key; category is not used. A null result
        // leaves the items and the cache unchanged.
        thingRepository.getThings(id, getSelectedFilters(), null, nativeListSortRepository.getSelectedSortKey(), filter, 1)?.let {
            // postValue delivers on the main thread later, so getListItems and getItemCount may
            // not show the page right after this returns.
            listItems.postValue(it)
            // Marks the key applied at fetch time, not the list id.
            cachedKeys.add(listKey)
        }
    }

    /**
     * Always null here.
     */
    override fun getCategory(): String? = null

    override fun getSelectedFilters(): List<String>? = filterUseCase.getSelectedFilters()

    /**
     * The search text is the source's filter; the list's own filter (a session) is the page token the
     * backend reads (as fetchList hands it) and, as the default token too, turns the featured entries off.
     */
    override fun search(
        listId: Long, filter: String?, listKey: String?, text: String?, selectedFilters: List<String>?,
        languageCode: String, sortKey: String,
    ) = Pager(PagingConfig(pageSize = 20)) {
        // The search text is trimmed, so "  ann " becomes "ann". The token is the filter when
        // there is one, else the language code: with a null filter and "de", the token is "de".
        ThingListPagingSource(listId, thingRepository, listKey, text?.trim(), selectedFilters, filter, sortKey, filter ?: languageCode, false)
    }.liveData
}
