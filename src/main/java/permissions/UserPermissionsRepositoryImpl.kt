package permissions

import app.api.RestApi
import app.repository.PermissionEntry
import at.intros.api.NetworkResponse
import at.intros.api.models.ProfileEditingPermission
import language.LanguageRepository
import user.UserRepository

class UserPermissionsRepositoryImpl(
    private val userRepository: UserRepository,
    private val languageRepository: LanguageRepository,
    private val restApi: RestApi,
) : UserPermissionsRepository {

    override suspend fun fetchPermissions(): Map<Long, PermissionEntry>? {
        val userId = userRepository.getUser()?.id ?: return null
        val response = restApi.getPermissions(userId) as? NetworkResponse.Success ?: return null
        return response.data.orEmpty().associateBy { it.containerId }
    }

    override suspend fun fetchProfileEditingPermission(): ProfileEditingPermission? {
        val containerId = userRepository.getUser()?.containerId ?: return null
        return (restApi.getProfileEditingPermission(containerId) as? NetworkResponse.Success)?.data
    }
}
