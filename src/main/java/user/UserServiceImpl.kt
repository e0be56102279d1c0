package user

import app.api.RestApi

class UserServiceImpl(
    private val restApi: RestApi,
) : UserService
