/*
 * Turns connection and session reports into LiveData that screens observe.
 */
package callback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callback.ApplicationCallback
import app.callback.ApplicationStatus

/**
 * Posts, so reports may come from any thread.
 */
class ApplicationCallbackImpl : ApplicationCallback {
    /**
     * Holds no value until the first report, so observers see nothing before then.
     */
    private val connection = MutableLiveData<Boolean>()
    private val status = MutableLiveData<ApplicationStatus?>()

    override val applicationState: LiveData<Boolean> = connection
    override val callbackState: LiveData<ApplicationStatus?> = status

    /**
     * If several posts happen before the main thread runs, only the last value is delivered.
     */
    override fun onConnectionChanged(connected: Boolean) = connection.postValue(connected)

    override fun onSessionExpired(message: String) =
        status.postValue(ApplicationStatus("Session expired", message, message, "Sign in again"))
}
