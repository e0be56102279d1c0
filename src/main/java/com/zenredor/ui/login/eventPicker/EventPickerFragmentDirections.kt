/*
 * Gives the event picker its navigation actions; its only action is logout.
 */
package com.zenredor.ui.login.eventPicker

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenredor.R

/**
 * Abstract, so it is used only through its companion.
 */
abstract class EventPickerFragmentDirections {

    companion object {
        /**
         * Directions carry no arguments, only the action id.
         */
        fun actionLogout(): NavDirections = ActionOnlyNavDirections(R.id.action_logout)
    }
}
