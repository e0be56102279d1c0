/*
 * Walks the badge sign-in of LoginActivity against a BackendStandIn started per test: the badge
 * screen takes a badge id, then a password screen takes a new password twice. badgeThenPasswords
 * performs both steps and returns after the last tap without waiting. Matching passwords create
 * the account, store event 101 as the container and start MainFragmentActivity. Passwords that
 * differ show the error text and store no token.
 */
package com.zenredor.ui.login.badge

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.launcher.LauncherViewModel
import com.zenredor.ui.login.LoginActivity
import com.zenredor.ui.main.MainFragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import app.testing.startStandInOnline
import app.testing.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Badge, then a new password, from LoginActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginBadgeFlowTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startBackend() {
        standIn = startStandInOnline(app)
    }

    @After
    fun stopBackend() = standIn.stop()

    /**
     * Null unless the view exists and isShown, which also needs every ancestor visible, so a field
     * of a screen not yet displayed does not count.
     */
    private fun LoginActivity.visible(id: Int): View? = findViewById<View>(id)?.takeIf { it.isShown }

    /** Opens the badge step for the email (as the password screen does), enters the badge, then the passwords. */
    private fun badgeThenPasswords(email: String, badge: String, password: String, repeat: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.loginBadgeFragment, bundleOf("badgeId" to email))
        waitFor("badge screen") { activity.visible(R.id.badge_id_field) != null }
        activity.findViewById<EditText>(R.id.badge_id_field).setText(badge)
        activity.findViewById<View>(R.id.submit_button).performClick()
        // Both screens use submit_button, so the password screen must be on show before its fields
        // are filled and the second tap is made.
        waitFor("password screen") { activity.visible(R.id.create_password_field) != null }
        activity.findViewById<EditText>(R.id.create_password_field).setText(password)
        activity.findViewById<EditText>(R.id.repeat_password_field).setText(repeat)
        activity.findViewById<View>(R.id.submit_button).performClick()
        return activity
    }

    @Test
    fun badgeAndNewPasswordCreateTheAccountAndOpenTheEvent() {
        val activity = badgeThenPasswords("dmitri@example.com", "B-1001", "Keynote2027", "Keynote2027")
        val shadow = shadowOf(activity)
        waitFor("main screen") { shadow.peekNextStartedActivity() != null }

        assertEquals(MainFragmentActivity::class.java.name, shadow.nextStartedActivity.component?.className)
        // 0L is the default returned when no container was stored, so 101 proves the event was
        // saved.
        assertEquals(101L, app.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L))
    }

    @Test
    fun differentPasswordsShowTheErrorAndCreateNothing() {
        val activity = badgeThenPasswords("dmitri@example.com", "B-1001", "Keynote2027", "Keynote2028")
        // Runs the main looper's pending work once instead of polling for a condition, then checks
        // right away.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.error_text).visibility)
        // No stored token means no account was signed in.
        assertNull(app.getSecurePreferences().getString(LauncherViewModel.ACCESS_TOKEN, null))
    }
}
