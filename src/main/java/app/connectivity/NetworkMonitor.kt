/*
 * Tracks whether the backend server answers and tells the application callback when that changes.
 * At construction it registers a system network callback for Wi-Fi, cellular and Ethernet, and
 * network events and refresh calls each launch a coroutine that probes the server over HTTP. A
 * mutex runs these probes one at a time, so the stored state and the change reports follow one
 * another.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.callback.ApplicationCallback
import api.BackendUrl
import api.NetworkInfo
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class NetworkMonitor(context: Context,
                     applicationCallback: ApplicationCallback
) : NetworkInfo {
    
    companion object

    /**
     * Starts true, so a failing first probe reports a change to false, while a succeeding one
     * reports nothing.
     */
    private var connected = true
    private val mutex = Mutex()
    private val callback = applicationCallback
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    init {
        val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .build()
        connectivityManager.registerNetworkCallback(networkRequest, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                launchUpdate()
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // The 500 ms wait happens while the lock is held, so any update queued behind it
                // also waits.
                launchUpdate(delayMillis = 500L)
            }
        })
    }

    override fun refresh() {
        launchUpdate()
    }

    override fun isConnected(): Boolean = connected

    // Probes the server after an optional delay and reports changes of the connection state.
    private fun launchUpdate(delayMillis: Long = 0L): Job = GlobalScope.launch {
        mutex.withLock {
            delay(delayMillis)
            val isConnected = probeServer()
            // Reports only real changes, and does so before the stored value is updated.
            if (isConnected != connected) callback.onConnectionChanged(isConnected)
            connected = isConnected
        }
    }

    private suspend fun probeServer(): Boolean = withContext(Dispatchers.IO) {
        // Only an HTTP 200 counts as connected (a 204 or a redirect gives false), and any thrown
        // error, such as a timeout, also gives false.
        return@withContext try {
            val connection = URL(BackendUrl.get()).openConnection() as HttpURLConnection
            connection.connectTimeout = 2000
            connection.connect()
            (connection.responseCode == HttpURLConnection.HTTP_OK).also { connection.disconnect() }
        } catch (exception: Throwable) {
            false
        }
    }
}
