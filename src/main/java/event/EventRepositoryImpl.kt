package event

import app.api.RestApi
import user.UserRepository

class EventRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : EventRepository
