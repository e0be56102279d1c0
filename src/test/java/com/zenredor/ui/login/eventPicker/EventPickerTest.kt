/*
 * Checks the event picker that LoginActivity opens when started with the start-event-picker extra,
 * for an account signed in before each test with two events and no event chosen. The picker is
 * drawn with Compose, so the test reads its semantics tree: rows are clickable nodes that carry
 * text, found after forcing measure and layout. It waits until both events are listed and checks
 * one row's texts. It then invokes the other row's click action and expects MainFragmentActivity
 * to start with that event's id stored.
 */
package com.zenredor.ui.login.eventPicker

import app.testing.signIn
import app.testing.startStandInOnline
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.launcher.LauncherViewModel
import com.zenredor.ui.login.LoginActivity
import com.zenredor.ui.main.MainFragmentActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The event picker for a signed-in account with several events, opened as the launcher opens it. */
@RunWith(RobolectricTestRunner::class)
class EventPickerTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startBackend() {
        standIn = startStandInOnline(app)
        // anna@example.com (events 101 and 102) is signed in, on no event yet.
        signIn(app, standIn, "anna@example.com", "Vienna2027", null)
    }

    @After
    fun stopBackend() = standIn.stop()

    /**
     * Polls for up to 10 seconds of real time, advancing the Robolectric main looper 20 ms and
     * sleeping 20 ms each round so background work can answer; a timeout throws
     * IllegalStateException naming what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // lets Compose draw frames
            Thread.sleep(20)
        }
    }

    /**
     * Flattens the tree parent first, then children in order, so rows and their texts keep tree
     * order.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * Nodes without text give an empty list, so they drop out of the row filter.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @Test
    fun pickingAnEventStoresItAndOpensTheMainScreen() {
        val intent = Intent(app, LoginActivity::class.java).putExtra("start-event-picker", true)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // With the extra set, the picker is the primary navigation fragment; any other screen
        // would fail this cast.
        val picker = host.childFragmentManager.primaryNavigationFragment as EventPickerFragment
        // The first child of a ComposeView is the Compose root view, which implements
        // ViewRootForTest.
        val composeRoot = (picker.view as ComposeView).getChildAt(0) as ViewRootForTest
        val root = composeRoot.semanticsOwner
        val rows = {
            composeRoot.measureAndLayoutForTest() // the list composes its rows when it is measured
            root.rootSemanticsNode.all().filter { SemanticsActions.OnClick in it.config && it.texts().isNotEmpty() }
        }
        waitFor("both events listed") { rows().flatMap { it.texts() }.containsAll(listOf("Expo Vienna 2027", "MedTech Summit 2027")) }
        // The backend's start dates are epoch seconds (Expo Vienna: 1804752000).
        assertEquals(listOf("Expo Vienna 2027", "11 March 2027"), rows().first { "Expo Vienna 2027" in it.texts() }.texts())

        // Calls the node's click action directly, since there is no separate view to perform a
        // click on.
        rows().first { "MedTech Summit 2027" in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
        val shadow = shadowOf(activity)
        waitFor("main screen") { shadow.peekNextStartedActivity() != null }

        assertEquals(MainFragmentActivity::class.java.name, shadow.nextStartedActivity.component?.className)
        assertEquals(102L, app.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L))
    }
}
