package ads

import app.api.RestApi
import user.UserRepository

class AdsContainerRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : AdsContainerRepository
