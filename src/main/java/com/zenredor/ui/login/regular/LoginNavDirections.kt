/*
 * Builds the three exits of the email step. The password and inbox steps both receive the entered
 * email under the "email" key, which their argument classes read back. The support page opens in
 * the web view with a null title.
 */
package com.zenredor.ui.login.regular

import androidx.navigation.NavDirections
import com.zenredor.R
import com.zenredor.ui.login.LoginAction

/** Directions from the email step (LoginEmailFragment). */
class LoginNavDirections private constructor() {
    companion object {
        /** A registered email continues to the password step. */
        fun toPassword(email: String): NavDirections =
            LoginAction(R.id.action_loginEmailFragment_to_loginPasswordFragment, "email" to email)

        fun toEmailLink(email: String): NavDirections =
            LoginAction(R.id.action_loginEmailFragment_to_loginEmailLinkFragment, "email" to email)

        fun toSupport(url: String?): NavDirections =
            LoginAction(R.id.action_loginEmailFragment_to_webViewFragment, "url" to url, "title" to null)
    }
}
