package at.intros.api.commons

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {

    /** True when the device has a network that reaches the internet; false without a context. */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** The address with "https://" in front when it names no scheme, e.g. "example.com". */
    @JvmStatic
    fun addProtocolToUrlIfNeeded(url: String): String =
        if (url.contains("://") || url.startsWith("mailto:") || url.startsWith("tel:")) url else "https://$url"
}
