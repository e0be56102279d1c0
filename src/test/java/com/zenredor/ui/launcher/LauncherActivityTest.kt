/*
 * Builds LauncherActivity with different secure-preference states and checks which intent it
 * starts. Without an access token it opens LoginActivity with start-event-picker false. With a
 * token and a container id it opens MainFragmentActivity. With a token but no container it opens
 * LoginActivity with start-event-picker true.
 */
package com.zenredor.ui.launcher

import android.os.Looper
import com.zenredor.App
import com.zenredor.ui.login.LoginActivity
import com.zenredor.ui.main.MainFragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    private fun nextActivityAfterLaunch(): android.content.Intent {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Idling the main looper lets the launcher's routing run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(launcher).nextStartedActivity
    }

    @Test
    fun withoutStoredSessionOpensLoginWithoutPicker() {
        val next = nextActivityAfterLaunch()
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        // The default is true, so false shows the extra was set to false.
        assertEquals(false, next.getBooleanExtra("start-event-picker", true))
    }

    @Test
    fun storedSessionOnEventOpensMainScreen() {
        App.instance.getSecurePreferences().edit()
            .putString(LauncherViewModel.ACCESS_TOKEN, "token-1").putLong(LauncherViewModel.CONTAINER_ID, 7L).commit()
        val next = nextActivityAfterLaunch()
        assertEquals(MainFragmentActivity::class.java.name, next.component?.className)
    }

    @Test
    fun storedSessionWithoutEventOpensEventPicker() {
        App.instance.getSecurePreferences().edit().putString(LauncherViewModel.ACCESS_TOKEN, "token-1").commit()
        val next = nextActivityAfterLaunch()
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        // The default is false here, so true shows the extra was actually set.
        assertEquals(true, next.getBooleanExtra("start-event-picker", false))
    }
}
