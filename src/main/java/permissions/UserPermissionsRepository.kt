package permissions

import app.repository.PermissionEntry
import at.intros.api.models.ProfileEditingPermission

/**
 * What the user may see and edit, per event.
 */
interface UserPermissionsRepository {
    /** The user's rights by event id; null when they cannot be loaded. */
    suspend fun fetchPermissions(): Map<Long, PermissionEntry>?

    /** Whether the current event blocks profile editing; null when unknown. */
    suspend fun fetchProfileEditingPermission(): ProfileEditingPermission?
}
