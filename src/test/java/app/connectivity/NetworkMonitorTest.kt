/*
 * Checks that NetworkMonitor reports whether the backend can be reached through the LiveData of an
 * ApplicationCallbackImpl, driven by the platform's network callbacks. The backend is stopped and
 * loss is signalled, and the state must become false. The backend is then restarted on the same
 * port and availability is signalled, and the state must become true. The backend URL is set as a
 * system property before the monitor is built, so the monitor reaches the test server.
 */
package app.connectivity

import android.net.ConnectivityManager
import android.os.Looper
import api.BackendUrl
import backend.BackendStandIn
import callback.ApplicationCallbackImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {

    @Test
    fun reportsBackendLostAndBack() {
        // Port 0 lets the system pick a free port. It is kept so the restart below listens where
        // the stored URL points.
        var standIn = BackendStandIn.start(0)
        val port = standIn.port
        System.setProperty(BackendUrl.PROPERTY, standIn.url)
        val context = RuntimeEnvironment.getApplication()
        val callback = ApplicationCallbackImpl()
        val monitor = NetworkMonitor(context, callback)
        // single fails unless the monitor registered exactly one network callback with the shadow
        // ConnectivityManager.
        val networkCallback = shadowOf(context.getSystemService(ConnectivityManager::class.java))
            .networkCallbacks.single()

        standIn.stop()
        networkCallback.onLost(ShadowNetwork.newInstance(1))
        awaitState(callback, false)
        assertEquals(false, monitor.isConnected())

        standIn = BackendStandIn.start(port)
        networkCallback.onAvailable(ShadowNetwork.newInstance(1))
        awaitState(callback, true)
        assertEquals(true, monitor.isConnected())
        standIn.stop()
    }

    /**
     * Up to 100 rounds of idling the main looper and sleeping 50 ms, about five seconds in all.
     * The closing assertion reports the last value when the state never arrives.
     */
    private fun awaitState(callback: ApplicationCallbackImpl, expected: Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (callback.applicationState.value == expected) return
            Thread.sleep(50)
        }
        assertEquals(expected, callback.applicationState.value)
    }
}
