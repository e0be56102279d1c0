package event

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import at.intros.api.NetworkResponse
import at.intros.api.models.GlobalSearchPage
import kotlinx.coroutines.flow.Flow

class EventUseCaseImpl(
    private val repository: EventRepository,
) : EventUseCase {
    override fun search(text: String, onError: (String) -> Unit): Flow<PagingData<Any>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false)) { GlobalSearchPagingSource(text, onError) }.flow

    /** Pages from 1: each holds the page's people, then its sessions; a page with fewer than [PAGE_SIZE] of both is the last. */
    private inner class GlobalSearchPagingSource(
        private val query: String,
        private val onError: (String) -> Unit,
    ) : PagingSource<Int, Any>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
            val page = params.key ?: 1
            return when (val response = repository.search(query, page)) {
                is NetworkResponse.Success -> {
                    val found = response.data ?: GlobalSearchPage()
                    val last = found.users.size < PAGE_SIZE && found.sessions.size < PAGE_SIZE
                    LoadResult.Page(found.users + found.sessions, prevKey = null, nextKey = if (last) null else page + 1)
                }
                is NetworkResponse.Error -> LoadResult.Error<Int, Any>(IllegalStateException(response.message))
                    .also { onError(response.message) }
            }
        }

        override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
    }

    private companion object {
        /** The backend's page: up to 20 people and 20 sessions. */
        const val PAGE_SIZE = 20
    }
}
