package user

/**
 * The signed-in user's preferences.
 */
interface UserPreferences
