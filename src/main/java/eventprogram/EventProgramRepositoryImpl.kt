/*
 * Loads the event programme and sets or clears the user's attendance of a session through the REST
 * API, both on the IO dispatcher. The programme load reads the container id from secure
 * preferences (0 when none is saved) and gives null for any response that is not a success.
 * Setting attendance needs a signed-in user with an id, else it returns an error response without
 * calling the backend.
 */
package eventprogram

import app.api.RestApi
import at.intros.api.NetworkResponse
import at.intros.api.models.EventProgram
import at.intros.api.models.EventProgramItem
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import user.UserRepository

class EventProgramRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : EventProgramRepository {

    override suspend fun loadProgram(agendaId: Int?, query: String?, seed: Int?): EventProgram? = withContext(Dispatchers.IO) {
        val containerId = App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L)
        (restApi.getEventProgram(containerId, agendaId, query, seed) as? NetworkResponse.Success)?.data
    }

    override suspend fun setAttending(item: EventProgramItem, attending: Boolean): NetworkResponse<Unit> = withContext(Dispatchers.IO) {
        val userId = userRepository.getUser()?.userId?.toString()
            ?: return@withContext NetworkResponse.Error.Other("Not signed in")
        // A null item id is sent as an empty string.
        if (attending) restApi.addToSchedule(item.id.orEmpty(), userId, true)
        else restApi.removeFromSchedule(item.id.orEmpty(), userId)
    }
}
