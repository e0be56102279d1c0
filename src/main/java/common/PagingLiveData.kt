package common

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** The pages as LiveData, kept in [scope] so that a new observer gets the loaded pages. */
fun <T : Any> Flow<PagingData<T>>.toLiveData(scope: CoroutineScope): LiveData<PagingData<T>> =
    cachedIn(scope).asLiveData()
