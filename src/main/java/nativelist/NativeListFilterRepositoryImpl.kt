package nativelist

import app.api.RestApi
import user.UserRepository

class NativeListFilterRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : NativeListFilterRepository
