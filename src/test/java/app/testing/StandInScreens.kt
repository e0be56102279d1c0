/*
 * Shared setup for Robolectric screen tests: start a BackendStandIn and point the app at it, store
 * a sign-in the way the launcher keeps it, and poll the main looper until a condition holds. A
 * test calls startStandInOnline first, then signIn if it needs a user, then builds the activity.
 */
package app.testing

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import api.BackendUrl
import backend.BackendStandIn
import com.google.gson.JsonParser
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Test helper for screen tests: the stand-in on a free port, no stored sign-in, the network online. */
fun startStandInOnline(app: App): BackendStandIn {
    val standIn = BackendStandIn.start(0)
    System.setProperty(BackendUrl.PROPERTY, standIn.url)
    // Clearing the secure preferences keeps a token or event id from an earlier test out of this
    // one.
    app.getSecurePreferences().edit().clear().commit()
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val online = ShadowNetworkCapabilities.newInstance()
    shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    // The shadow reports the active network as having internet capability, so connectivity checks
    // see the device as online.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    return standIn
}

/** Runs the main looper until [condition] holds, failing after 30 s. */
fun waitFor(what: String, condition: () -> Boolean) {
    // The deadline uses the wall clock, not Robolectric's clock, which idle() does not advance.
    // The sleep gives the backend's own threads time to answer.
    val end = System.currentTimeMillis() + 30_000
    // The condition is checked before any idling, so a condition that already holds returns at
    // once.
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Signs [email] in at the stand-in and keeps what sign-in keeps: the token and the event [eventId] (none: no event yet). */
fun signIn(app: App, standIn: BackendStandIn, email: String, password: String, eventId: Long?) {
    val connection = URL(standIn.url + "login/password").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    connection.outputStream.use { it.write("""{"email":"$email","password":"$password"}""".toByteArray()) }
    // Reading the input stream throws IOException if the backend answers with an error status.
    val token = JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject.get("user_token").asString
    app.getSecurePreferences().edit().putString(LauncherViewModel.ACCESS_TOKEN, token)
        .apply { eventId?.let { putLong(LauncherViewModel.CONTAINER_ID, it) } }.commit()
}
