package eventprogram

import app.api.RestApi
import user.UserRepository

class EventProgramRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : EventProgramRepository
