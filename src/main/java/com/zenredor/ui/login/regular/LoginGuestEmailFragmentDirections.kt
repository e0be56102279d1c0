/*
 * Builds the exits of the guest email step: a plain action to the event picker, and web view
 * actions that carry a url and a title, either of which may be null.
 */
package com.zenredor.ui.login.regular

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenredor.R
import com.zenredor.ui.login.LoginAction

/** Directions from LoginGuestEmailFragment. */
class LoginGuestEmailFragmentDirections private constructor() {
    companion object {
        /** After signing in, on to the event picker. */
        fun actionToNext(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginGuestEmailFragment_to_eventPickerFragment)

        /**
         * A confirmation page opens without a title, through the same web view action as any other
         * page.
         */
        fun actionToConfirm(url: String?): NavDirections = actionToWebPage(url, null)

        fun actionToWebPage(url: String?, title: String?): NavDirections =
            LoginAction(R.id.action_loginGuestEmailFragment_to_webViewFragment, "url" to url, "title" to title)
    }
}
