/*
 * Builds the navigation directions for the three actions that leave the login badge screen: to a
 * web view, to the email link screen and to the password creation screen. Each private data class
 * pairs a fixed action id from R.id with a Bundle of its constructor values under string keys. The
 * classes are private, so callers get instances only from the companion factories and see only the
 * NavDirections type.
 */
package com.zenredor.ui.login.badge

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zenredor.R

public class LoginBadgeFragmentDirections private constructor() {
  /**
   * Both url and title may be null, and putString stores them as given, so the destination can
   * receive null for either key.
   */
  private data class ActionLoginBadgeFragmentToWebViewFragment(
    public val url: String?,
    public val title: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_loginBadgeFragment_to_webViewFragment

    /**
     * A new Bundle is built from the constructor values on every read. Nothing is cached.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        return result
      }
  }

  /**
   * email is non-null, and the bundle carries it under the key "email".
   */
  private data class ActionLoginBadgeFragmentToLoginEmailLinkFragment(
    public val email: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_loginBadgeFragment_to_loginEmailLinkFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("email", this.email)
        return result
      }
  }

  /**
   * The keys "email" and "badgeId" are the two values LoginCreatePasswordFragment reads back
   * through LoginCreatePasswordFragmentArgs.fromBundle.
   */
  private data class ActionLoginBadgeFragmentToLoginCreatePasswordFragment(
    public val email: String,
    public val badgeId: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_loginBadgeFragment_to_loginCreatePasswordFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("email", this.email)
        result.putString("badgeId", this.badgeId)
        return result
      }
  }

  public companion object {
    /**
     * title defaults to null, so a caller passing only a url gets a bundle whose "title" entry is
     * null.
     */
    public fun actionLoginBadgeFragmentToWebViewFragment(url: String?, title: String? = null):
        NavDirections = ActionLoginBadgeFragmentToWebViewFragment(url, title)

    public fun actionLoginBadgeFragmentToLoginEmailLinkFragment(email: String): NavDirections =
        ActionLoginBadgeFragmentToLoginEmailLinkFragment(email)

    public fun actionLoginBadgeFragmentToLoginCreatePasswordFragment(email: String, badgeId: String):
        NavDirections = ActionLoginBadgeFragmentToLoginCreatePasswordFragment(email, badgeId)
  }
}
