// Stand-in for the push service (OneSignal, served as com.onesignal:OneSignal 5.1.20, which on
// initWithContext calls its servers on the internet). Only the members the app calls: it keeps the
// log level, the app id and the notification click listeners; a tap is handed to them by
// Notifications.click.
package push

import android.content.Context
import com.onesignal.debug.LogLevel
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener

object PushService {
    var appId: String? = null
        private set

    fun getDebug() = Debug

    fun initWithContext(context: Context, appId: String) {
        this.appId = appId
    }

    fun getNotifications() = Notifications

    object Debug {
        var logLevel = LogLevel.WARN
            private set

        fun setLogLevel(level: LogLevel) {
            logLevel = level
        }
    }

    object Notifications {
        private val listeners = mutableListOf<INotificationClickListener>()

        fun addClickListener(listener: INotificationClickListener) {
            listeners += listener
        }

        fun click(event: INotificationClickEvent) = listeners.forEach { it.onClick(event) }

        /** Removes the app's push notifications from the status bar; this stand-in posts none. */
        fun clearAllNotifications() = Unit
    }
}
