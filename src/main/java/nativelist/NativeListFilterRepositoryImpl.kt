/*
 * Fetches a list's filter options from the REST API on the IO dispatcher, scoped to the event id
 * kept in secure preferences. It also holds the applied option keys in memory for as long as this
 * instance lives.
 */
package nativelist

import app.api.RestApi
import at.intros.api.NetworkResponse
import at.intros.api.models.FilterOption
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import user.UserRepository

class NativeListFilterRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : NativeListFilterRepository {

    /**
     * Plain in-memory set that is not persisted. Every use case built on this same instance sees
     * the same applied options.
     */
    override val applied = mutableSetOf<String>()

    override suspend fun getFilters(listId: Long, session: String?): List<FilterOption>? = withContext(Dispatchers.IO) {
        // Falls back to 0 when no event id is stored. Any non-success response becomes null.
        val containerId = App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L)
        (restApi.getListFilters(containerId, listId, session) as? NetworkResponse.Success)?.data
    }
}
