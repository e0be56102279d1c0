package thing

import app.api.RestApi
import user.UserRepository

class ThingRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : ThingRepository
