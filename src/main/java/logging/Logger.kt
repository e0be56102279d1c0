/*
 * Sends each message to the log at debug level, unchanged.
 */
package logging

import android.util.Log

/** The app's log (the system log, tag "App"). */
object Logger {
    fun log(message: String) {
        Log.d("App", message)
    }
}
