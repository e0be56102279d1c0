/*
 * Builds the navigation directions for the two actions that leave the password creation screen.
 * The web view action carries url and title in a Bundle, and the login action carries only its
 * action id.
 */
package com.zenredor.ui.login.badge

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenredor.R

public class LoginCreatePasswordFragmentDirections private constructor() {
  private data class ActionLoginCreatePasswordFragmentToWebViewFragment(
    public val url: String?,
    public val title: String?,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_loginCreatePasswordFragment_to_webViewFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        return result
      }
  }

  public companion object {
    /**
     * ActionOnlyNavDirections holds just the action id, so the login screen receives no arguments
     * from this action.
     */
    public fun actionLoginCreatePasswordFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginCreatePasswordFragment_to_loginFragment)

    /**
     * title defaults to null. openWebView passes only viewModel.supportUrl, so "title" is stored
     * as null.
     */
    public fun actionLoginCreatePasswordFragmentToWebViewFragment(url: String?, title: String? =
        null): NavDirections = ActionLoginCreatePasswordFragmentToWebViewFragment(url, title)
  }
}
