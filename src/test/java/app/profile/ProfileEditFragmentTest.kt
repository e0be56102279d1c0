package app.profile

import android.widget.EditText
import android.widget.TextView
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.waitFor
import app.ui.more.MoreFragment
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The user's own profile from the "more" tab. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditFragmentTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        standIn = startStandInOnline(app)
    }

    @After
    fun stop() = standIn.stop()

    /** Opens the profile from the tab once the event is there; the screen when its fields are filled. */
    private fun MainFragmentActivity.openProfile(more: MoreFragment): ProfileEditFragment {
        more.binding.settingsSection.profileButton.performClick()
        waitFor("profile") { (getCurrentFragment() as? ProfileEditFragment)?.view?.findViewById<EditText>(R.id.first_name_input)?.text?.isNotEmpty() == true }
        val screen = getCurrentFragment() as ProfileEditFragment
        waitFor("event") { screen.requireView().findViewById<TextView>(R.id.editing_locked_title_text).text.isNotEmpty() && screen.viewModelContainer() != null }
        return screen
    }

    private fun ProfileEditFragment.viewModelContainer() =
        androidx.lifecycle.ViewModelProvider(this)[ProfileEditViewModel::class.java].container.value

    private fun moreTab(email: String, password: String, event: Long): Pair<MainFragmentActivity, MoreFragment> {
        val activity = startSignedIn(app, standIn, email, password, event)
        val more = MoreFragment()
        activity.showFragment(more)
        waitFor("more tab") { more.view != null }
        return activity to more
    }

    private fun ProfileEditFragment.input(id: Int) = requireView().findViewById<EditText>(id)

    @Test
    fun savedFieldsReadBack() {
        val (activity, more) = moreTab("ben@example.com", "Devices42", 101)
        val profile = activity.openProfile(more)
        assertEquals("Ben" to "Sales Director", profile.input(R.id.first_name_input).text.toString() to profile.input(R.id.job_title_input).text.toString())

        profile.input(R.id.job_title_input).setText("Head of Sales")
        profile.input(R.id.location_input).setText("Lagos")
        profile.requireView().findViewById<TextView>(R.id.save_button).performClick()
        waitFor("saved") { standIn.data.getAsJsonArray("edited_profiles").any { it.asJsonObject.get("job_title")?.asString == "Head of Sales" } }
        activity.handleBack()
        waitFor("back on the tab") { activity.getCurrentFragment() === more }

        val again = activity.openProfile(more)
        assertEquals("Head of Sales" to "Lagos", again.input(R.id.job_title_input).text.toString() to again.input(R.id.location_input).text.toString())
    }

    @Test
    fun aLockedProfileCannotBeEditedAndSaysWhy() {
        // Anna chose event 102 last (its profiles are locked)
        standIn.data.getAsJsonArray("accounts").map { it.asJsonObject }.first { it.get("id").asLong == 1L }.addProperty("container_id", 102)
        val (activity, more) = moreTab("anna@example.com", "Vienna2027", 102)
        val profile = activity.openProfile(more)
        waitFor("locked") { !profile.input(R.id.first_name_input).isEnabled }
        assertEquals(
            "Profiles are locked while the programme is printed.",
            profile.requireView().findViewById<TextView>(R.id.editing_locked_message_text).text.toString(),
        )
        assertFalse(profile.input(R.id.summary_input).isEnabled)
    }
}
