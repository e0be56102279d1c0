package config

import android.content.Context
import androidx.core.content.ContextCompat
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

    fun getInstance() = this

    fun init(context: Context) {
        versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        appName = context.getString(R.string.app_name)
        theme = Theme(ContextCompat.getColor(context, R.color.brand_primary))
    }

    fun getVersionCode() = versionCode

    class Theme(val primaryColor: Int)
}
