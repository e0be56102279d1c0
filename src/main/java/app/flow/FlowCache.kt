package app.flow

import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Pages kept for as long as [scope] lives, so a new collector (the screen after rotation) reuses them. */
fun <T : Any> Flow<PagingData<T>>.cacheIn(scope: CoroutineScope): Flow<PagingData<T>> = cachedIn(scope)
