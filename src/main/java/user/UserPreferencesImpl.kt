/*
 * Implements UserPreferences from a Context and a UserRepository, adding no members.
 */
package user

import android.content.Context

class UserPreferencesImpl(
    private val context: Context,
    private val userRepository: UserRepository,
) : UserPreferences
