/*
 * Passes home feed calls to the REST API and turns every non-success response into null.
 */
package homefeed

import app.api.RestApi
import at.intros.api.NetworkResponse
import com.zenredor.database.entity.userfeed.UserFeedBlockItemEntity
import com.zenredor.database.GripDatabase
import user.UserRepository

class HomeFeedRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
    private val db: GripDatabase,
) : HomeFeedRepository {

    /**
     * A success without data also gives null, so null does not tell a failure apart from an empty
     * body.
     */
    override suspend fun updateHostedBuyer(containerId: Long, userId: Long, hostedBuyer: Boolean): Boolean? =
        (restApi.updateHostedBuyer(containerId, userId, hostedBuyer) as? NetworkResponse.Success)?.data?.hostedBuyer

    override suspend fun getUserFeed(containerId: Long): List<UserFeedBlockItemEntity>? =
        (restApi.getUserFeed(containerId) as? NetworkResponse.Success)?.data
}
