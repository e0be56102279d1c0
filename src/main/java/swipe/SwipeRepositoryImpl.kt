/*
 * Fetches swipe cards for the event container whose id is stored in secure preferences, sending 0
 * when no id is stored.
 */
package swipe

import app.api.RestApi
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
import user.UserRepository

class SwipeRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : SwipeRepository {

    override suspend fun getCards() =
        restApi.getSwipeCards(App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L))
}
