/*
 * Fetches the programme's filter options on the IO dispatcher, for the container id stored in the
 * app's secure preferences.
 */
package eventprogramfilter

import app.api.RestApi
import at.intros.api.NetworkResponse
import at.intros.api.models.FilterOption
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import user.UserRepository

class EventProgramFilterRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : EventProgramFilterRepository {

    /**
     * Any non-success response gives null.
     */
    override suspend fun getFilters(agendaId: Int?): List<FilterOption>? = withContext(Dispatchers.IO) {
        // A missing stored id is read as 0 and sent unchanged.
        val containerId = App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L)
        (restApi.getProgramFilters(containerId, agendaId) as? NetworkResponse.Success)?.data
    }
}
