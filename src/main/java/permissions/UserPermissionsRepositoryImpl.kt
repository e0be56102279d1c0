/*
 * Loads the user's rights per event and the profile editing permission through the REST API. Every
 * missing user, missing event or failed call becomes null.
 */
package permissions

import app.api.RestApi
import app.repository.PermissionEntry
import at.intros.api.NetworkResponse
import at.intros.api.models.ProfileEditingPermission
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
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
        // A success with null data gives an empty map. If two entries share a containerId, the
        // later one wins.
        return response.data.orEmpty().associateBy { it.containerId }
    }

    /** For the event being joined: the one the user picked (still not the user's stored event), else the stored one. */
    override suspend fun fetchProfileEditingPermission(): ProfileEditingPermission? {
        // A stored id of 0 counts as nothing picked.
        val picked = App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L).takeIf { it != 0L }
        // Falls back to the user's own event; if there is no user or no event, the result is null
        // without a request.
        val containerId = picked ?: userRepository.getUser()?.containerId ?: return null
        return (restApi.getProfileEditingPermission(containerId) as? NetworkResponse.Success)?.data
    }
}
