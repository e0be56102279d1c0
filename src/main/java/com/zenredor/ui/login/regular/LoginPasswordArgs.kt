/*
 * Rebuilds the password step's arguments from its navigation bundle, reading the non-null email
 * under the same "email" key that the email step's action sets.
 */
package com.zenredor.ui.login.regular

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zenredor.ui.login.requireStringArg

/** Arguments of the password step. */
data class LoginPasswordArgs(val email: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoginPasswordArgs(bundle.requireStringArg("email"))
    }
}
