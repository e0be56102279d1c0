/*
 * Pages people lists from the backend and keeps, per list type, the paging source created last, so
 * that a refresh call can invalidate it. getUsers builds a Pager whose factory creates a
 * UserPagingSource and records it under its type. The refresh methods look that source up and
 * invalidate it, so the Pager creates a new one that loads again from page 1. A refresh before any
 * getUsers call for that type does nothing.
 */
package ui.userlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import androidx.paging.liveData
import app.badge.Labels
import app.container.ContainerEntity
import app.repository.ContainerRepository
import at.intros.api.NetworkResponse
import at.intros.api.models.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import thing.ThingRepository
import translations.TranslationsRepository

/**
 * The people lists' view model (UserListFragment): one list ("interested", "interested_in_you",
 * "scanned", "scanned_you", "skipped" or a tag) paged from the backend, the event and the labels.
 */
@HiltViewModel
class UserListViewModel @Inject constructor(
    private val thingRepository: ThingRepository,
    private val containerRepository: ContainerRepository,
    private val translationsRepository: TranslationsRepository,
) : ViewModel() {

    /** The paging source shown last for each list, so that a refresh reloads it. */
    private val sources = mutableMapOf<String, PagingSource<Int, User>>()

    /** The list [type], of the people named like [query] when it is given. */
    fun getUsers(type: String, query: String?): LiveData<PagingData<User>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false, initialLoadSize = PAGE_SIZE)) {
            // Runs whenever the Pager needs a new source, at the first load and after each
            // invalidation, so the entry always holds the newest source. Lists of one type with
            // different queries share the entry, and the last one created wins.
            UserPagingSource(thingRepository, type, query).also { sources[type] = it }
        }.liveData.cachedIn(viewModelScope)

    fun getBadgeInfo(): LiveData<Labels> = translationsRepository.translations()

    fun getContainer(): LiveData<ContainerEntity?> = containerRepository.selectedContainerLive()

    fun refreshScannedYou() = refresh("scanned_you")
    fun refreshInterested() = refresh("interested")
    fun refreshInterestedInYou() = refresh("interested_in_you")
    fun refreshScanned() = refresh("scanned")
    fun refreshSkipped() = refresh("skipped")

    private fun refresh(type: String) {
        sources[type]?.invalidate()
    }

    private companion object {
        /**
         * Used as both page and initial load size, but load() sends only the page number, so the
         * number of people on a page comes from the backend.
         */
        const val PAGE_SIZE = 20
    }
}

/** Pages (from 1) of a people list; a failed page shows as the load's error. */
class UserPagingSource(
    private val thingRepository: ThingRepository,
    private val type: String,
    private val query: String?,
) : PagingSource<Int, User>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, User> {
        val page = params.key ?: 1
        // Page 3 with 5 people gives prevKey 2 and nextKey 4; page 1 gives prevKey null. An empty
        // or null list gives nextKey null, which ends the list.
        return when (val response = thingRepository.getPeople(type, query, page)) {
            is NetworkResponse.Success -> response.data.orEmpty().let { people ->
                LoadResult.Page(people, prevKey = if (page > 1) page - 1 else null, nextKey = if (people.isEmpty()) null else page + 1)
            }
            is NetworkResponse.Error -> LoadResult.Error(IllegalStateException(response.message))
        }
    }

    /**
     * Null makes every refresh start over at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, User>): Int? = null
}
