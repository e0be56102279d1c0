/*
 * Builds the create-password step's arguments from its bundle.
 */
package com.zenredor.ui.login.badge

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zenredor.ui.login.requireStringArg

/** Arguments of the create-password step. */
data class LoginCreatePasswordFragmentArgs(val email: String, val badgeId: String) : NavArgs {
    companion object {
        /**
         * Email is checked first, so with both keys absent the error names email; either one
         * missing or null throws.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoginCreatePasswordFragmentArgs(
            bundle.requireStringArg("email"),
            bundle.requireStringArg("badgeId"),
        )
    }
}
