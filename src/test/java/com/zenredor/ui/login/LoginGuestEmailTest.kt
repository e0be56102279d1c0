/*
 * Drives the guest email step of LoginActivity end to end against a BackendStandIn started before
 * each test and stopped after it. submitGuestEmail opens the activity, moves its NavHostFragment
 * to the guest email screen, types the address and taps submit. It then hands back the activity
 * and host so each test can wait for its own outcome. That outcome is either a move to the event
 * picker with an access token stored, or the email-exists error with no token saved.
 */
package com.zenredor.ui.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.launcher.LauncherViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import app.testing.startStandInOnline
import app.testing.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Guest sign-in by email (checkEmailAvailability) from LoginActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginGuestEmailTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startBackend() {
        standIn = startStandInOnline(app)
    }

    @After
    fun stopBackend() = standIn.stop()

    private fun submitGuestEmail(email: String): Pair<LoginActivity, NavHostFragment> {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.loginGuestEmailFragment)
        // The navigate call only schedules the fragment, so findViewById finds no field until the
        // looper has run and the screen is shown.
        waitFor("guest email screen") { activity.findViewById<View>(R.id.email_field)?.isShown == true }
        activity.findViewById<EditText>(R.id.email_field).setText(email)
        // The helper returns right after the click and does not wait for the backend's answer;
        // each test polls for its own result.
        activity.findViewById<View>(R.id.submit_button).performClick()
        return activity to host
    }

    @Test
    fun newGuestEmailSignsInAndOpensTheEventPicker() {
        val (_, host) = submitGuestEmail("visitor@example.com")
        // The guest account reaches the two events open to guests, so the picker opens.
        waitFor("event picker") { host.navController.currentDestination?.id == R.id.eventPickerFragment }

        // A non-blank token in the secure preferences shows that the guest sign-in completed.
        assertTrue(!app.getSecurePreferences().getString(LauncherViewModel.ACCESS_TOKEN, null).isNullOrBlank())
    }

    @Test
    fun emailOfARegularAccountShowsTheErrorAndSignsNothingIn() {
        val (activity, _) = submitGuestEmail("ben@example.com")
        waitFor("error text") { activity.findViewById<View>(R.id.error_text).isShown }

        assertEquals(app.getString(R.string.label_email_exists), activity.findViewById<TextView>(R.id.error_text).text.toString())
        // Null, not blank: the refused address must leave the token key absent.
        assertNull(app.getSecurePreferences().getString(LauncherViewModel.ACCESS_TOKEN, null))
    }
}
