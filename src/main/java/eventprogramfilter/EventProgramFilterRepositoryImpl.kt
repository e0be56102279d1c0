package eventprogramfilter

import app.api.RestApi
import user.UserRepository

class EventProgramFilterRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : EventProgramFilterRepository
