/*
 * Loads pages of list items, keyed by page number starting at 1, for the Paging library. The first
 * page can start with an add entry and with featured users, followed by the repository's things
 * for that page. Later pages hold only things. Paging stops at the first empty page, and any
 * exception becomes LoadResult.Error.
 */
package app.thinglist

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import thing.ThingRepository
import at.intros.api.models.NativeListModel

class ThingListPagingSource(
    private val listId: Long,
    private val thingRepository: ThingRepository,
    private val query: String?,
    private val filter: String?,
    private val excludeOf: List<String>?,
    private val pageToken: String?,
    private val sort: String?,
    private val defaultToken: String?,
    private val showAddButton: Boolean
) : PagingSource<Int, NativeListModel>() {

    /**
     * pageToken.equals(defaultToken) is true when both are null, so with no filter, no exclusions
     * and both tokens null this is false.
     */
    private val isInitialLoad: Boolean
        get() = filter.isNullOrBlank() && excludeOf.isNullOrEmpty() && !pageToken.equals(defaultToken)

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NativeListModel> {
        return try {
            // A null key means the first load, which is treated as page 1.
            val currentPage = params.key ?: 1
            val list: MutableList<NativeListModel> = mutableListOf<NativeListModel>()
            if (currentPage == 1) {
                if (showAddButton) {
                    list.add(NativeListModel.NativeListAdd)
                }
                if (isInitialLoad) {
                    // Featured users are kept only when the repository returns an ArrayList; any
                    // other result adds none. Each kept user is flagged as featured.
                    val featuredUsers =
                        (thingRepository.getFeaturedUsers(query) { } as? ArrayList<NativeListModel.NativeListUser>)?.onEach {
                            it.isFeaturedThing = true
                        } ?: emptyList()
                    list.addAll(featuredUsers)
                }
            }
            list.addAll(
                thingRepository.getThings(
                    listId,
                    excludeOf,
                    filter,
                    sort,
                    pageToken,
                    currentPage
                ) ?: emptyList()
            )
            // nextKey checks the whole list, so a first page holding only the add entry still
            // requests page 2. For example, an empty page 3 gives nextKey null.
            LoadResult.Page(
                data = list,
                prevKey = if (currentPage > 1) currentPage - 1 else null,
                nextKey = if (list.isNotEmpty()) currentPage + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * For the page nearest the anchor, prevKey 2 gives key 3. On the first page prevKey is null,
     * so nextKey 2 minus 1 gives 1. If neither key exists the result is null and load starts at 1.
     */
    override fun getRefreshKey(state: PagingState<Int, NativeListModel>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val thingInfo = state.closestPageToPosition(anchorPosition)
        return thingInfo?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
    }

}
