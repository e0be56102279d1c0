package swipe

import app.api.RestApi
import user.UserRepository

class SwipeRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : SwipeRepository
