package event

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

/**
 * The event the user is in.
 */
interface EventUseCase {
    /** The people (UserSearchItem) and sessions (SessionSearchItem) found for [text], page by page; a failed page's message goes to [onError]. */
    fun search(text: String, onError: (String) -> Unit): Flow<PagingData<Any>>
}
