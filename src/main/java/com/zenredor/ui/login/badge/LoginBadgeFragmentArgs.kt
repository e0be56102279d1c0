/*
 * Builds the badge step's arguments from its bundle.
 */
package com.zenredor.ui.login.badge

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zenredor.ui.login.requireStringArg

/** Arguments of the badge step; badgeId holds the user's email. */
data class LoginBadgeFragmentArgs(val badgeId: String) : NavArgs {
    companion object {
        /**
         * Throws IllegalArgumentException when badgeId is missing or null; JvmStatic lets Java
         * call it on the class.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoginBadgeFragmentArgs(bundle.requireStringArg("badgeId"))
    }
}
