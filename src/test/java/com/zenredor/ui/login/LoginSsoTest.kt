/*
 * Exercises single sign-on from LoginActivity, with @Config swapping in SsoBuildApp so login_mode
 * reads as SSO, and a BackendStandIn per test. One test taps the login button and finds the
 * provider dialog that a fragment under the NavHostFragment shows with the login_sso_dialog tag.
 * It fills that dialog's two text fields and confirms. The other test navigates straight to the
 * SSO password screen. Both end when LoginActivity starts MainFragmentActivity, which Robolectric
 * records as a started intent rather than launching.
 */
package com.zenredor.ui.login

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.launcher.LauncherViewModel
import com.zenredor.ui.main.MainFragmentActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Single sign-on (an app built with login_mode SSO) from LoginActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SsoBuildApp::class)
class LoginSsoTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startBackend() {
        standIn = startStandInOnline(app)
    }

    @After
    fun stopBackend() = standIn.stop()

    /**
     * Collects EditTexts depth-first in child order, so the destructuring below takes the first
     * two fields in layout order as username and password.
     */
    private fun View.editTexts(): List<EditText> = when (this) {
        is EditText -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).editTexts() }
        else -> emptyList()
    }

    @Test
    fun signInThroughTheProvidersDialogOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        activity.findViewById<View>(R.id.login_button).performClick()
        var dialog: AlertDialog? = null
        waitFor("provider dialog") {
            // The dialog fragment sits in the child fragment manager of one of the host's
            // fragments, so each of them is searched and the first AlertDialog found wins.
            dialog = host.childFragmentManager.fragments.firstNotNullOfOrNull {
                (it.childFragmentManager.findFragmentByTag("login_sso_dialog") as? DialogFragment)?.dialog as? AlertDialog
            }
            // Finding the dialog is not enough: it must also be showing before its fields are
            // read.
            dialog?.isShowing == true
        }
        // The stand-in's provider asks for username and password; ben@example.com has one event.
        val (username, password) = dialog!!.window!!.decorView.editTexts()
        username.setText("ben@example.com")
        password.setText("Devices42")
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val shadow = shadowOf(activity)
        // peekNextStartedActivity leaves the recorded intent in place, so the next line can still
        // take it with nextStartedActivity.
        waitFor("main screen") { shadow.peekNextStartedActivity() != null }
        assertEquals(MainFragmentActivity::class.java.name, shadow.nextStartedActivity.component?.className)
        // The provider route also leaves a non-blank access token in the secure preferences.
        assertTrue(!app.getSecurePreferences().getString(LauncherViewModel.ACCESS_TOKEN, null).isNullOrBlank())
    }

    @Test
    fun ssoPasswordScreenSignsInAndOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Skips the provider dialog and opens the SSO password screen directly through the nav
        // controller.
        host.navController.navigate(R.id.loginSsoPassFragment)
        waitFor("SSO password screen") { activity.findViewById<View>(R.id.password_field)?.isShown == true }
        activity.findViewById<EditText>(R.id.email_field).setText("ben@example.com")
        activity.findViewById<EditText>(R.id.password_field).setText("Devices42")
        activity.findViewById<View>(R.id.submit_button).performClick()

        val shadow = shadowOf(activity)
        waitFor("main screen") { shadow.peekNextStartedActivity() != null }
        assertEquals(MainFragmentActivity::class.java.name, shadow.nextStartedActivity.component?.className)
    }
}
