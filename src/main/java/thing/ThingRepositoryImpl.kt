package thing

import app.api.RestApi
import app.network.NetworkStatus
import at.intros.api.NetworkResponse
import at.intros.api.models.User
import user.UserRepository

class ThingRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : ThingRepository {

    override suspend fun loadUser(thingId: Long, onStatus: (NetworkStatus, String?) -> Unit): User? =
        when (val response = restApi.getThing(thingId)) {
            is NetworkResponse.Success -> response.data.also { onStatus(NetworkStatus.SUCCESS, null) }
            is NetworkResponse.Error.HttpError -> null.also {
                onStatus(if (response.statusCode == 429) NetworkStatus.TOO_MANY_REQUESTS else NetworkStatus.ERROR, response.message)
            }
            is NetworkResponse.Error.Other -> null.also { onStatus(NetworkStatus.ERROR_NETWORK, response.message) }
        }
}
