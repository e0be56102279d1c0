/*
 * Rebuilds the inbox step's arguments from its navigation bundle, taking the email under the
 * "email" key through requireStringArg, so the email is never null here.
 */
package com.zenredor.ui.login.regular

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zenredor.ui.login.requireStringArg

/** Arguments of the "check your inbox" step. */
data class LoginEmailLinkFragmentArgs(val email: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoginEmailLinkFragmentArgs(bundle.requireStringArg("email"))
    }
}
