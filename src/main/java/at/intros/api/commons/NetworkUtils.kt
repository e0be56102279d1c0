/*
 * Static helpers for checking connectivity and completing addresses that have no scheme.
 */
package at.intros.api.commons

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /** True when the device has a connected network; false without a context. */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** The address with "https://" in front when it names no scheme, e.g. "example.com". */
    @JvmStatic
    fun addProtocolToUrlIfNeeded(url: String): String =
        if (url.contains("://") || url.startsWith("mailto:") || url.startsWith("tel:")) url else "https://$url"
}
