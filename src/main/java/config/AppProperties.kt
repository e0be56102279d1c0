/*
 * Holds app-wide properties in one singleton. init copies the version code, app name and brand
 * colour from the given Context once. The login, schedule and feedback settings are read from
 * resources through App.instance anew on each access. Until init runs, versionCode is 0, appName
 * is empty and theme holds colour 0. Several members are aliases: primaryColor, linkColor and
 * color() all return the theme colour, privacyUrl() and termsUrl() return the URL properties, and
 * getInstance() and get() return the object itself.
 */
package config

import android.content.Context
import androidx.core.content.ContextCompat
import com.zenredor.App
import com.zenredor.R

/**
 * The app's own properties, read once at start (init): version, name and brand colour.
 */
object AppProperties {
    private var versionCode = 0L

    var appName = ""
        private set

    var theme = Theme(0)
        private set

    val primaryColor get() = theme.primaryColor

    /** The image shown where an event has none of its own (a setting); null when unset. */
    fun getDefaultImageUrl(): String? = setting(R.string.default_image_url).ifBlank { null }

    // Login settings of this build (res/values/login_settings.xml, launcher.xml).
    private fun setting(id: Int) = App.instance.getString(id)

    val isDebug get() = App.instance.resources.getBoolean(R.bool.login_debug)
    val isBiometricEnabled get() = App.instance.resources.getBoolean(R.bool.login_biometric)
    /**
     * SSO counts as on only when the login_mode string begins with "SSO" (case-sensitive). Any
     * other value, including an empty one, turns it off.
     */
    val sso get() = Sso(setting(R.string.login_mode).startsWith("SSO"))
    /**
     * ifBlank turns an empty or whitespace-only setting into null, so callers test for null rather
     * than for blank. defaultContainerId and the URL properties keep the raw string.
     */
    val idpIssuer: String? get() = setting(R.string.idp_issuer).ifBlank { null }
    val defaultContainerId get() = setting(R.string.login_default_container_id)
    val ssoProviderId: String? get() = setting(R.string.login_sso_provider_id).ifBlank { null }
    val ssoIdpName: String? get() = setting(R.string.login_sso_idp_name).ifBlank { null }
    val containerTypeId: String? get() = setting(R.string.login_container_type_id).ifBlank { null }
    val containerSubtypeId: String? get() = setting(R.string.login_container_subtype_id).ifBlank { null }
    val privacyPolicyUrl get() = setting(R.string.login_privacy_url)
    val termsUrl get() = setting(R.string.login_terms_url)
    val imprintUrl get() = setting(R.string.login_imprint_url)
    val linkColor get() = theme.primaryColor

    fun privacyUrl() = privacyPolicyUrl
    fun termsUrl() = termsUrl
    fun supportUrl() = setting(R.string.login_support_url)
    fun color() = linkColor

    /** Whether this build shows the schedule tab's promo bar (res/values/schedule_settings.xml). */
    fun isPromoEnabled() = App.instance.resources.getBoolean(R.bool.schedule_promo_enabled)

    /** Whether visitors may rate sessions. */
    fun isFeedbackEnabled() = App.instance.resources.getBoolean(R.bool.session_feedback_enabled)

    /** Whether visitors may join an agenda's sessions (res/values/schedule_settings.xml). */
    val isSessionJoinEnabled get() = App.instance.resources.getBoolean(R.bool.session_join_enabled)

    class Sso(private val enabled: Boolean) {
        fun isEnabled() = enabled
    }

    fun getInstance() = this

    fun get() = this

    /** The name shown where no event names itself: the app's. */
    val defaultEventName get() = appName

    fun init(context: Context) {
        // Reads this package's own PackageInfo with no flags. longVersionCode is the full 64-bit
        // version code.
        versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        appName = context.getString(R.string.app_name)
        // Stored as a resolved colour int, so the colour resource is resolved against the context
        // passed to init.
        theme = Theme(ContextCompat.getColor(context, R.color.brand_primary))
    }

    fun getVersionCode() = versionCode

    class Theme(val primaryColor: Int)
}
