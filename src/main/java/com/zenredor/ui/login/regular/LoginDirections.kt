/*
 * Lists where the login start screen can lead. Each function wraps one action id of the login
 * graph, and only the web view action carries arguments.
 */
package com.zenredor.ui.login.regular

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenredor.R
import com.zenredor.ui.login.LoginAction

/** Directions from the login start screen (login_fragment). */
class LoginDirections private constructor() {
    /**
     * A lowercase object, so calls read as LoginDirections.actions.toStart().
     */
    object actions {
        /** Regular login starts with the email step. */
        fun toPasswordLogin(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_loginEmailFragment)

        fun toSsoPassLogin(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_loginSsoPassFragment)

        /** Signing up goes through the guest email screen. */
        fun toSignUp(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_loginGuestEmailFragment)

        /** The event picker. */
        fun toStart(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_eventPickerFragment)

        fun toBiometric(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_biometricFragment)

        /**
         * Either argument may be null; it is then stored as null, and requireStringArg rejects a
         * null value.
         */
        fun toWebView(url: String?, title: String?): NavDirections =
            LoginAction(R.id.action_loginFragment_to_webViewFragment, "url" to url, "title" to title)
    }

    companion object {
        /** Opens the event picker from the start screen. */
        fun create(): NavDirections = actions.toStart()
    }
}
