package permissions

import app.api.RestApi
import language.LanguageRepository
import user.UserRepository

class UserPermissionsRepositoryImpl(
    private val userRepository: UserRepository,
    private val languageRepository: LanguageRepository,
    private val restApi: RestApi,
) : UserPermissionsRepository
