package barcode

import app.api.RestApi
import user.UserRepository
import app.network.NetworkStatus
import at.intros.api.NetworkResponse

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
}
