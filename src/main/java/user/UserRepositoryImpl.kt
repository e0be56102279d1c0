/*
 * Keeps the signed-in user in memory and derives ids, the profile picture and the token from it.
 * The user is fetched from the backend on first need and refreshed by fetchCurrentUser. A failed
 * fetch leaves the kept user as it was; logout and a successful account deletion clear it.
 */
package user

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.feed.CurrentUser
import app.api.RestApi
import at.intros.api.NetworkResponse
import com.zenredor.database.GripDatabase

class UserRepositoryImpl(
    private val restApi: RestApi,
    private val db: GripDatabase,
) : UserRepository {

    @Volatile
    private var user: CurrentUser? = null

    override suspend fun getUser(): CurrentUser? = user ?: fetchCurrentUser()

    override suspend fun fetchCurrentUser(): CurrentUser? =
        (restApi.getCurrentUser() as? NetworkResponse.Success)?.data?.also { user = it }

    override suspend fun getUserId(): UserId? = getUser()?.userId?.let(::UserId)

    override suspend fun currentUserIds(): UserIds? = getUser()?.let { UserIds(it.userId, it.id) }

    override fun resetCurrentContainer() {
        user = user?.copy(containerId = null)
    }

    /**
     * Emits one value when it runs: the fresh backend answer, or else the kept user (null if there
     * is none).
     */
    override fun observeUser(): LiveData<CurrentUser?> = liveData { emit(fetchCurrentUser() ?: user) }

    override suspend fun logout() {
        user = null
    }

    override suspend fun deleteAccount(password: String?): String? =
        when (val response = restApi.deleteAccount(password)) {
            is NetworkResponse.Success -> null.also { user = null }
            is NetworkResponse.Error -> response.message
        }

    override suspend fun getOtpToken(): String? =
        (restApi.getProfileInfo() as? NetworkResponse.Success)?.data?.token

    /**
     * Looks the picture up by the user's profile id (id), not by userId.
     */
    override suspend fun getProfileImageUrl(): String? =
        getUser()?.id?.let { (restApi.getThing(it) as? NetworkResponse.Success)?.data?.pictureUrl }
}
