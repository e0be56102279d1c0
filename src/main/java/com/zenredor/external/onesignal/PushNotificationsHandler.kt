/*
 * Handles push notification clicks by converting the notification's additional JSON data into
 * PushPayloadActionData with Gson and storing the result under the "PUSH_NOTIFICATION" key.
 */
package com.zenredor.external.onesignal

import com.google.gson.Gson
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import config.AppPropertiesImpl
import org.json.JSONObject

class PushNotificationsHandler(private val sharedPref: AppPropertiesImpl) : INotificationClickListener {
    /**
     * Any Gson failure is turned into null, so a malformed payload reaches putObject as null
     * rather than throwing from the click callback.
     */
    private fun extractPushActionPayload(obj: JSONObject) =
        runCatching {
            Gson().fromJson(obj.toString(), PushPayloadActionData::class.java)
        }.run { getOrNull() }

    override fun onClick(event: INotificationClickEvent) {
        val notification = event.notification
        // Missing additional data is replaced by an empty object, so parsing still runs.
        val data = extractPushActionPayload(notification.additionalData ?: JSONObject())
        sharedPref.putObject(data, "PUSH_NOTIFICATION")
    }
}
