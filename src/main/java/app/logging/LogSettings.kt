/*
 * Exposes OneSignal's global logging levels through the debug-manager interface, so reading or
 * setting either property changes the shared Logging state.
 */
package app.logging

import com.onesignal.debug.IDebugManager
import com.onesignal.debug.LogLevel
import com.onesignal.debug.internal.logging.Logging

class LogSettings : IDebugManager {

    override var alertLevel: LogLevel
        get() = Logging.visualLogLevel
        set(value) {
            Logging.visualLogLevel = value
        }
    override var logLevel: LogLevel
        get() = Logging.logLevel
        set(value) {
            Logging.logLevel = value
        }

    /**
     * Each new instance resets both levels: warnings get logged and visual alerts are turned off.
     */
    init {
        logLevel = LogLevel.WARN
        alertLevel = LogLevel.NONE
    }
}
