package permissions

/**
 * What the user may see and edit, per event.
 */
interface UserPermissionsRepository
