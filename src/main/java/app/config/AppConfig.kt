/*
 * Reads build-wide settings from the app's resources through the App instance, behind one lazily
 * created instance, so every call reads the resource again and nothing is cached.
 */
package app.config

import com.zenredor.App
import com.zenredor.R

/** Settings of this build (values/main_config.xml). */
class AppConfig private constructor() {

    /** The logo shown when the event has none. */
    fun defaultLogoUrl(): String = App.instance.getString(R.string.default_logo_url)

    fun hideDeleteAccount(): Boolean = App.instance.resources.getBoolean(R.bool.hide_delete_account)

    companion object {
        private val config by lazy { AppConfig() }

        @JvmStatic
        fun getInstance() = config
    }
}
