/*
 * Declares how connectivity and session expiry reach the screens. Reporters call
 * onConnectionChanged and onSessionExpired, and screens observe applicationState and
 * callbackState. ApplicationStatus holds the optional texts of one status.
 */
package app.callback

import androidx.lifecycle.LiveData

/**
 * One place where the network layer reports the application's state to the screens.
 */
interface ApplicationCallback {
    /** true while the backend can be reached. */
    val applicationState: LiveData<Boolean>

    /** The last status to show the user, e.g. an expired session. */
    val callbackState: LiveData<ApplicationStatus?>

    fun onConnectionChanged(connected: Boolean)

    fun onSessionExpired(message: String)
}

data class ApplicationStatus(
    val title: String?,
    val subtitle: String?,
    val message: String?,
    val buttonText: String?,
)
