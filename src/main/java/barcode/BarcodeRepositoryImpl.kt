package barcode

import app.api.RestApi
import user.UserRepository

class BarcodeRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : BarcodeRepository
