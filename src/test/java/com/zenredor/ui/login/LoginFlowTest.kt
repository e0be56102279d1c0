/*
 * Drives LoginActivity through its start, email and password screens against a BackendStandIn
 * started fresh for each test. A correct password starts MainFragmentActivity and stores an access
 * token and container 101. A fresh LauncherViewModel reading those preferences then routes to the
 * main screen. A backend stopped before the email check yields the general error text. A wrong
 * password yields the invalid-password text and stores no token.
 */
package com.zenredor.ui.login

import app.testing.signIn
import app.testing.startStandInOnline
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.launcher.LauncherViewModel
import com.zenredor.ui.main.MainFragmentActivity
import config.AppProperties
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import app.testing.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Email and password sign-in from LoginActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startBackend() {
        standIn = startStandInOnline(app)
    }

    @After
    fun stopBackend() = standIn.stop()

    /** Runs the main looper until the condition holds (backend calls answer on other threads). */
    private fun LoginActivity.visible(id: Int): View? = findViewById<View>(id)?.takeIf { it.isShown }

    /** Start screen -> email -> password screen, then submits the password. */
    private fun signIn(email: String, password: String): LoginActivity {
        // Returns right after submitting the password; callers wait for their own outcome, since
        // success and failure show different things.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.login_button).performClick()
        waitFor("email screen") { activity.visible(R.id.email_field) != null }
        activity.findViewById<EditText>(R.id.email_field).setText(email)
        activity.findViewById<View>(R.id.submit_button).performClick()
        waitFor("password screen") { activity.visible(R.id.password_field) != null }
        activity.findViewById<EditText>(R.id.password_field).setText(password)
        activity.findViewById<View>(R.id.submit_button).performClick()
        return activity
    }

    @Test
    fun emailAndPasswordOpenTheMainScreenAndKeepTheSession() {
        // ben@example.com has one event, so it is selected and the main screen opens.
        val activity = signIn("ben@example.com", "Devices42")
        val shadow = shadowOf(activity)
        // Peeking leaves the intent queued, so nextStartedActivity below can read it.
        waitFor("main screen") { shadow.peekNextStartedActivity() != null }
        assertEquals(MainFragmentActivity::class.java.name, shadow.nextStartedActivity.component?.className)

        val prefs = app.getSecurePreferences()
        assertTrue(!prefs.getString(LauncherViewModel.ACCESS_TOKEN, null).isNullOrBlank())
        // The default of 0L means 101 here shows that the single event was stored.
        assertEquals(101L, prefs.getLong(LauncherViewModel.CONTAINER_ID, 0L))
        // The next start finds the stored session on an event and goes to the main screen.
        val launcher = LauncherViewModel(AppProperties)
        // The routing job is started by hand and the main looper idled so it finishes before
        // navigateToMain is read. Unit there means the main screen was chosen.
        launcher.routingJob.start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Unit, launcher.navigateToMain.value)
    }

    @Test
    fun emailCheckThatGetsNoAnswerShowsTheErrorText() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.login_button).performClick()
        waitFor("email screen") { activity.visible(R.id.email_field) != null }
        // Stopping the backend after the email screen is shown makes only the email check go
        // unanswered.
        standIn.stop()
        activity.findViewById<EditText>(R.id.email_field).setText("ben@example.com")
        activity.findViewById<View>(R.id.submit_button).performClick()
        waitFor("error text") { activity.visible(R.id.error_text) != null }

        assertEquals(app.getString(R.string.label_error_message), activity.findViewById<TextView>(R.id.error_text).text.toString())
    }

    @Test
    fun wrongPasswordShowsTheErrorOnThePasswordScreen() {
        val activity = signIn("ben@example.com", "wrong-password")
        waitFor("error text") { activity.visible(R.id.error_text) != null }

        assertEquals(app.getString(R.string.label_password_invalid), activity.findViewById<TextView>(R.id.error_text).text.toString())
        // A rejected password leaves no access token in secure preferences.
        assertTrue(app.getSecurePreferences().getString(LauncherViewModel.ACCESS_TOKEN, null) == null)
    }
}
