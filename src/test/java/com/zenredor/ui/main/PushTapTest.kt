/*
 * Simulates a tap on a OneSignal push whose additional data names a web page, then starts
 * MainFragmentActivity and checks that the page opens once. tapPush builds the notification as a
 * java.lang.reflect.Proxy and passes it to PushNotificationsHandler.onClick. The main screen then
 * opens the URL in a WebViewFragment, and the PUSH_NOTIFICATION entry in the app_properties
 * preferences is empty afterwards. A pause and resume adds no second page.
 */
package com.zenredor.ui.main

import android.content.Context
import android.webkit.WebView
import app.testing.StandInApi
import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickResult
import com.zenredor.R
import com.zenredor.external.onesignal.PushNotificationsHandler
import com.zenredor.ui.launcher.LauncherViewModel
import com.zenredor.ui.main.other.webvew.WebViewFragment
import config.AppPropertiesImpl
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PushTapTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own StandInApi and stops
     * its backend afterwards.
     */
    private val api = StandInApi()

    @After
    fun stopBackend() = api.standIn.stop()

    /** The user taps a push whose additional data is [json] (OneSignal calls the app's click listener). */
    private fun tapPush(json: String) {
        val notification = Proxy.newProxyInstance(
            INotification::class.java.classLoader, arrayOf(INotification::class.java)
        ) { _, method, _ -> if (method.name == "getAdditionalData") JSONObject(json) else null } as INotification
        PushNotificationsHandler(AppPropertiesImpl()).onClick(object : INotificationClickEvent {
            override val notification = notification
            // Throws if read, so the test fails should the click handling touch the click result.
            override val result: INotificationClickResult get() = throw UnsupportedOperationException()
        })
    }

    @Test
    fun tappedPushWithAUrlOpensThatPageOnTheMainScreenOnce() {
        api.signIn("anna@example.com", "Vienna2027")
        // Stores event 101 as the current container, the same id the push carries in container_id.
        api.app.getSecurePreferences().edit().putLong(LauncherViewModel.CONTAINER_ID, 101L).commit()
        tapPush("""{"action":"view_website","url":"https://events.example/news/42","container_id":101}""")

        val controller = Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        ShadowLooper.idleMainLooper()

        val page = controller.get().getCurrentFragment() as WebViewFragment
        val webView = page.requireView().findViewById<WebView>(R.id.web_view)
        assertEquals("https://events.example/news/42", shadowOf(webView).lastLoadedUrl)
        val stored = api.app.getSharedPreferences("app_properties", Context.MODE_PRIVATE)
        assertNull(stored.getString("PUSH_NOTIFICATION", null))

        // Back at the front later, the handled push does not open its page again.
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        assertSame(page, controller.get().getCurrentFragment())
        assertEquals(1, controller.get().supportFragmentManager.backStackEntryCount)
    }
}
