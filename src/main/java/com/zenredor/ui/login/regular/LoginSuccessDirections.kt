/*
 * Gives the login success screen its single exit, a plain navigation action with no arguments that
 * leads to the event picker.
 */
package com.zenredor.ui.login.regular

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenredor.R

/** Directions from LoginSuccessScreen. */
class LoginSuccessDirections private constructor() {
    companion object {
        /** On to the event picker. */
        fun actionSuccess(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginSuccessFragment_to_eventPickerFragment)
    }
}
