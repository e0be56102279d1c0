/*
 * Passes the badge repository's calls on to RestApi. sync turns the response into a NetworkStatus
 * for onResult: success becomes SUCCESS, an HTTP error becomes ERROR, and any other failure
 * becomes ERROR_NETWORK. scan adds the container id stored in secure preferences under the
 * launcher's CONTAINER_ID, and scanSession passes its arguments through unchanged.
 */
package barcode

import app.api.RestApi
import user.UserRepository
import app.network.NetworkStatus
import at.intros.api.NetworkResponse
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel

class BarcodeRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : BarcodeRepository {
    override suspend fun sync(scanId: String, onResult: (NetworkStatus) -> Unit, silent: Boolean) {
        onResult(
            when (val response = restApi.syncBarcodeScan(scanId)) {
                is NetworkResponse.Success -> NetworkStatus.SUCCESS
                is NetworkResponse.Error.HttpError -> NetworkStatus.ERROR
                else -> NetworkStatus.ERROR_NETWORK
            }
        )
    }

    override suspend fun scan(code: String) =
        restApi.scanBadge(App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L), code)

    override suspend fun scanSession(sessionId: Long, code: String, time: Long) = restApi.scanSession(sessionId, code, time)
}
