/*
 * Builds the navigation action from this login screen to the web view. toWebView is the only entry
 * point, since the outer constructor and the action class are private.
 */
package com.zenredor.ui.login.ssopass

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zenredor.R

public class SsoPassFragmentDirections private constructor() {
  private data class ActionLoginSsoPassFragmentToWebViewFragment(
    public val url: String?,
    public val title: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_loginSsoPassFragment_to_webViewFragment

    /**
     * Each read builds a new Bundle under the keys "url" and "title", and a null title is stored
     * as null.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        return result
      }
  }

  public companion object {
    public fun toWebView(url: String?, title: String? = null): NavDirections =
        ActionLoginSsoPassFragmentToWebViewFragment(url, title)
  }
}
