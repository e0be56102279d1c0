/*
 * Serves resources whose getString answers "SSO" for R.string.login_mode and defers every other
 * lookup, so the app under test runs as a single sign-on build.
 */
package com.zenredor.ui.login

import android.content.res.Resources
import com.zenredor.App
import com.zenredor.R

/** The app as a single sign-on build ships it: login_mode SSO, every other resource as is. */
class SsoBuildApp : App() {
    private val ssoResources by lazy {
        val base = super.getResources()
        @Suppress("DEPRECATION")
        object : Resources(base.assets, base.displayMetrics, base.configuration) {
            override fun getString(id: Int): String = if (id == R.string.login_mode) "SSO" else super.getString(id)
        }
    }

    override fun getResources(): Resources = ssoResources
}
