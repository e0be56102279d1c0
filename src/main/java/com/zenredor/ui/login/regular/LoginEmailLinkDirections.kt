/*
 * Gives the "check your inbox" step its only exit, a plain navigation action with no arguments
 * back to the login start screen; the private constructor leaves the companion as the only entry.
 */
package com.zenredor.ui.login.regular

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenredor.R

/** Directions from the "check your inbox" step (LoginEmailLinkFragment). */
class LoginEmailLinkDirections private constructor() {
    companion object {
        /** Back to the login start screen. */
        fun toNextStep(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginEmailLinkFragment_to_loginFragment)
    }
}
