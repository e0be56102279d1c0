/*
 * Checks the password-reset request from LoginActivity's password screen against a BackendStandIn
 * that records every mail it would send. requestReset moves straight to the password screen with
 * the email as argument, taps the reset button and returns without waiting, so each test polls for
 * its outcome. A known address moves on to the badge step and records a reset mail, and the badge
 * step's refresh button adds a reminder mail. An unknown address keeps the user on the password
 * screen with an error and no mail.
 */
package com.zenredor.ui.login

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import app.testing.startStandInOnline
import app.testing.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Password reset (requestPasswordReset) from the password screen of LoginActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginPasswordResetTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startBackend() {
        standIn = startStandInOnline(app)
    }

    @After
    fun stopBackend() = standIn.stop()

    private fun requestReset(email: String): Pair<LoginActivity, NavHostFragment> {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The address reaches the password screen only as the "email" argument; no email field is
        // filled in here.
        host.navController.navigate(R.id.loginPasswordFragment, bundleOf("email" to email))
        // Waits only for the button to exist, since performClick needs the view and not its
        // visibility.
        waitFor("password screen") { activity.findViewById<View>(R.id.request_reset_button) != null }
        activity.findViewById<View>(R.id.request_reset_button).performClick()
        return activity to host
    }

    /**
     * Lists the recipient address of each mail the backend recorded, in the order it recorded
     * them.
     */
    private fun mails() = standIn.data.getAsJsonArray("mails").map { it.asJsonObject.get("email").asString }

    @Test
    fun resetMailIsRecordedAndTheBadgeStepLeadsToTheEmailLinkScreen() {
        val (activity, host) = requestReset("ben@example.com")
        waitFor("badge screen") { host.navController.currentDestination?.id == R.id.loginBadgeFragment }
        assertEquals(listOf("ben@example.com"), mails())

        // "Send again" on the badge step mails a reminder and opens the "check your inbox" screen.
        waitFor("refresh button") { activity.findViewById<View>(R.id.refresh_button) != null }
        activity.findViewById<View>(R.id.refresh_button).performClick()
        waitFor("email link screen") { host.navController.currentDestination?.id == R.id.loginEmailLinkFragment }
        waitFor("email link body") { activity.findViewById<View>(R.id.body_text)?.isShown == true }
        assertTrue(activity.findViewById<TextView>(R.id.body_text).text.contains("ben@example.com"))
        // Both mails reached the backend in this order: the reset request first, the badge
        // reminder second.
        assertEquals(listOf("login/reset", "badges/reminder"), standIn.data.getAsJsonArray("mails").map { it.asJsonObject.get("path").asString })
    }

    @Test
    fun unknownEmailShowsTheErrorAndStays() {
        val (activity, host) = requestReset("nobody@example.com")
        waitFor("error text") { activity.findViewById<View>(R.id.error_text).isShown }

        assertEquals("Password reset error.", activity.findViewById<TextView>(R.id.error_text).text.toString())
        assertEquals(R.id.loginPasswordFragment, host.navController.currentDestination?.id)
        // The unknown address must produce no mail at all, so the recorded list stays empty.
        assertEquals(emptyList<String>(), mails())
    }
}
