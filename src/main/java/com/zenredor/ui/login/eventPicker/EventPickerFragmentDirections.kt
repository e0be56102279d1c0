package com.zenredor.ui.login.eventPicker

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

abstract class EventPickerConstants {

    companion object {
        /**
         * Directions carry no arguments, only the action id.
         */
        fun actionLogout(): NavDirections = ActionOnlyNavDirections(2131296323)
    }
}
