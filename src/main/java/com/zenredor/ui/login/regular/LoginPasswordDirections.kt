package com.zenredor.ui.login.regular

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenredor.R
import com.zenredor.ui.login.LoginAction

/** Directions from the password step (LoginPasswordFragment). */
class LoginPasswordDirections private constructor() {
    companion object {
        /** After the reset mail went out, verify with the badge (code) for this email. */
        fun actionVerify(email: String): NavDirections =
            LoginAction(R.id.action_loginPasswordFragment_to_loginBadgeFragment, "badgeId" to email)

        /** Back to the login start screen. */
        fun actionBack(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginPasswordFragment_to_loginFragment)
    }
}
