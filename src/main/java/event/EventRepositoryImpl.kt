package event

import app.api.RestApi
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
import user.UserRepository

class EventRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : EventRepository {
    override suspend fun search(query: String, page: Int) =
        restApi.globalSearch(App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L), query, page)
}
