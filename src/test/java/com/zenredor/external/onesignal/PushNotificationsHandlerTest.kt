/*
 * Checks that PushNotificationsHandler, on a click, stores the notification's additional data as
 * JSON under PUSH_NOTIFICATION in the app_properties shared preferences. The snake_case payload
 * keys map to the PushPayloadActionData fields, and the stored text decodes back with Gson. The
 * notification is a dynamic proxy that returns the payload from getAdditionalData and null from
 * every other method.
 */
package com.zenredor.external.onesignal

import android.content.Context
import com.google.gson.Gson
import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickResult
import config.AppPropertiesImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PushNotificationsHandlerTest {

    @Test
    fun tappedPushStoresItsPayloadFromTheSnakeCaseKeys() {
        // Numeric ids are read back as Long fields; thing_id 42 becomes 42L, for example.
        val payload = JSONObject(
            """{"action":"view_session","thing_id":42,"meeting_id":7,"session_id":"s-9",
               "connected_thing_id":5,"url":"https://example.test/x","container_id":3}"""
        )
        val notification = Proxy.newProxyInstance(
            INotification::class.java.classLoader, arrayOf(INotification::class.java)
        ) { _, method, _ -> if (method.name == "getAdditionalData") payload else null } as INotification
        val event = object : INotificationClickEvent {
            override val notification = notification
            // The result getter throws, so the test fails if onClick reads the click result.
            override val result: INotificationClickResult get() = throw UnsupportedOperationException()
        }

        PushNotificationsHandler(AppPropertiesImpl()).onClick(event)

        val stored = RuntimeEnvironment.getApplication()
            .getSharedPreferences("app_properties", Context.MODE_PRIVATE)
            .getString("PUSH_NOTIFICATION", null)
        // Decoding with Gson means the field names used to write the JSON must match the ones
        // PushPayloadActionData reads.
        val data = Gson().fromJson(stored, PushPayloadActionData::class.java)
        assertEquals("view_session", data.action)
        assertEquals(42L, data.thingId)
        assertEquals(7L, data.meetingId)
        assertEquals("s-9", data.sessionId)
        assertEquals(5L, data.connectedThingId)
        assertEquals("https://example.test/x", data.url)
        assertEquals(3L, data.containerId)
    }
}
