/*
 * Keeps the profile info after the first successful fetch. An error or an empty body leaves it
 * null, so the next call asks the backend again.
 */
package applicationdata

import app.api.RestApi
import at.intros.api.NetworkResponse
import com.zenredor.database.GripDatabase

class ApplicationRepositoryImpl(
    private val restApi: RestApi,
    private val db: GripDatabase,
) : ApplicationRepository {

    @Volatile
    private var profileInfo: ProfileInfo? = null

    override suspend fun getProfileInfo(): ProfileInfo? =
        profileInfo ?: (restApi.getProfileInfo() as? NetworkResponse.Success)?.data?.also { profileInfo = it }
}
