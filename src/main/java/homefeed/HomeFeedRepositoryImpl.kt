package homefeed

import app.api.RestApi
import at.intros.api.NetworkResponse
import com.zenredor.database.GripDatabase
import user.UserRepository

class HomeFeedRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
    private val db: GripDatabase,
) : HomeFeedRepository {

    override suspend fun updateHostedBuyer(containerId: Long, userId: Long, hostedBuyer: Boolean): Boolean? =
        (restApi.updateHostedBuyer(containerId, userId, hostedBuyer) as? NetworkResponse.Success)?.data?.hostedBuyer
}
