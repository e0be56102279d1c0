/*
 * Runs the onboarding activity after sign-in against a fresh BackendStandIn. It steps through an
 * event's profile metadata fields and optional contact sharing, then checks what reaches
 * standIn.data and the secure preferences. Each test starts the activity with the contact-sharing
 * extra, clicks real checkboxes, inputs and save buttons, and waits for the next step's title or
 * for the activity to finish. Helpers find options by their text and stored values by user and
 * metadata id. Some tests switch the chosen event in preferences first, and one stops the backend
 * to force a failed save.
 */
package com.zenredor.ui.onboarding

import app.testing.signIn
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.testing.startStandInOnline
import app.testing.waitFor
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.launcher.LauncherViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The onboarding after sign-in, started as its callers start it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingFlowActivityTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun signIn() {
        standIn = startStandInOnline(app)
        // anna@example.com is signed in on Expo Vienna (101), whose profile has metadata fields.
        signIn(app, standIn, "anna@example.com", "Vienna2027", 101L)
    }

    @After
    fun stop() = standIn.stop()

    /**
     * The extra decides whether the contact-sharing step follows the metadata steps; setup() takes
     * the activity to resumed.
     */
    private fun start(showContactSharing: Boolean): OnboardingFlowActivity {
        val intent = Intent(app, OnboardingFlowActivity::class.java)
            .putExtra(OnboardingFlowActivity.ARGS_SHOW_CONTACT_SHARING, showContactSharing)
        return Robolectric.buildActivity(OnboardingFlowActivity::class.java, intent).setup().get()
    }

    /**
     * Null while no metadata step is on screen, which lets the waits poll without throwing.
     */
    private fun OnboardingFlowActivity.title() = findViewById<TextView>(R.id.metadataTitle)?.text?.toString()

    private fun OnboardingFlowActivity.option(text: String): CheckBox? {
        val found = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches shown text case-insensitively as a substring; the first
        // CheckBox among the matches is returned, or null.
        findViewById<View>(R.id.metadataOptions)?.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.filterIsInstance<CheckBox>().firstOrNull()
    }

    /**
     * Returns user 1's stored values for one metadata id, or null when no such entry exists.
     */
    private fun storedValues(metadataId: Int) = standIn.data.getAsJsonArray("user_metadata").map { it.asJsonObject }
        .firstOrNull { it.get("user_id").asLong == 1L && it.get("metadata_id").asInt == metadataId }
        ?.getAsJsonArray("values")?.map { it.asString }

    @Test
    fun metadataStepsAreSavedAndTheFlowEndsWithoutContactSharing() {
        val activity = start(showContactSharing = false)
        // Both the title and a known option must be present, so the step is fully built before it
        // is used.
        waitFor("the interests field") { activity.title() == "Interests" && activity.option("Travel") != null }
        val save = activity.findViewById<View>(R.id.metadataSaveButton)
        assertFalse(save.isEnabled) // at least one interest is needed

        activity.option("Food")!!.performClick()
        assertTrue(save.isEnabled)
        // Saving moves on to the next field the user may edit.
        save.performClick()
        // The field the user may not edit (Badge category) is skipped.
        waitFor("the looking-for field") { activity.title() == "Looking for" }
        // Metadata 11 is the interests field; the chosen option's text is stored as its value.
        assertEquals(listOf("Food"), storedValues(11))

        activity.findViewById<EditText>(R.id.metadataFreeformInput).setText("Distributors")
        // The freeform text must be added with the add button before saving. The save then stores
        // it and ends the flow, because no contact step was asked for.
        activity.findViewById<View>(R.id.metadataAddButton).performClick()
        activity.findViewById<View>(R.id.metadataSaveButton).performClick()

        waitFor("the flow to end") { activity.isFinishing }
        assertEquals(listOf("Distributors"), storedValues(13))
        // The completion flag is kept per event, keyed with the event id 101.
        assertTrue(app.getSecurePreferences().getBoolean("ONBOARDING_COMPLETED_101", false))
    }

    /**
     * first throws if the backend has no contact-sharing entry for user 1 in event 101.
     */
    private fun contactSharing() = standIn.data.getAsJsonArray("contact_sharing").map { it.asJsonObject }
        .first { it.get("user_id").asLong == 1L && it.get("container_id").asLong == 101L }

    @Test
    fun contactSharingFollowsTheMetadataStepsAndSavingItEndsTheFlow() {
        val activity = start(showContactSharing = true)
        waitFor("the interests field") { activity.option("Devices") != null }
        activity.option("Devices")!!.performClick()
        activity.findViewById<View>(R.id.metadataSaveButton).performClick()
        waitFor("the looking-for field") { activity.title() == "Looking for" }
        // The looking-for step is saved as it stands, which leads on to contact sharing.
        activity.findViewById<View>(R.id.metadataSaveButton).performClick()

        // The stored setting (connections only) is the one chosen when the screen opens.
        waitFor("contact sharing with the user's name") {
            activity.findViewById<TextView>(R.id.sharingSelectionText)?.isShown == true &&
                activity.findViewById<TextView>(R.id.infoValue).text.toString() == "Anna Berger"
        }
        assertEquals("Only your connections see your contact details",
            activity.findViewById<TextView>(R.id.sharingSelectionText).text.toString())

        // Picking public and entering a contact replaces the stored setting.
        activity.findViewById<View>(R.id.sharingSettingsPublic).performClick()
        // The surrounding spaces are trimmed before storing, as the assertion below shows.
        activity.findViewById<EditText>(R.id.contactInput).setText(" anna@berger.example ")
        activity.findViewById<View>(R.id.saveButton).performClick()

        waitFor("the flow to end") { activity.isFinishing }
        assertEquals("public", contactSharing().get("contact_sharing").asString)
        assertEquals("anna@berger.example", contactSharing().get("contact_info").asString)
        assertTrue(app.getSecurePreferences().getBoolean("ONBOARDING_COMPLETED_101", false))
    }

    @Test
    fun interestsStayWithinTheFieldsCountLimits() {
        val activity = start(showContactSharing = false)
        waitFor("the interests field") { activity.option("Travel") != null }
        listOf("Food", "Devices", "Travel").forEach { activity.option(it)!!.performClick() }
        // At most two: the third is refused.
        assertEquals(listOf(true, true, false), listOf("Food", "Devices", "Travel").map { activity.option(it)!!.isChecked })

        // Starting from Food and Devices checked, Devices is cleared, then the click on Food is
        // refused, giving true and false.
        activity.option("Devices")!!.performClick()
        activity.option("Food")!!.performClick()
        // At least one: the last one chosen stays.
        assertEquals(listOf(true, false), listOf("Food", "Devices").map { activity.option(it)!!.isChecked })
        // With one choice kept, save stays enabled.
        assertTrue(activity.findViewById<View>(R.id.metadataSaveButton).isEnabled)
    }

    @Test
    fun whereTheEventBlocksProfileChangesNothingIsStored() {
        // MedTech Summit (102) locks the profiles.
        app.getSecurePreferences().edit().putLong(LauncherViewModel.CONTAINER_ID, 102L).commit()
        val activity = start(showContactSharing = false)
        waitFor("the specialty field") { activity.title() == "Specialty" && activity.option("Cardiology") != null }
        activity.option("Cardiology")!!.performClick()
        // Save is clicked as usual, and the flow still ends.
        activity.findViewById<View>(R.id.metadataSaveButton).performClick()

        waitFor("the flow to end") { activity.isFinishing }
        // No entry for metadata 21 means the value never reached the backend.
        assertEquals(null, storedValues(21))
    }

    @Test
    fun contactSharingThatCannotBeSavedStaysOpenWithAnError() {
        // Food Fair (103) has no profile fields: the flow opens on contact sharing.
        app.getSecurePreferences().edit().putLong(LauncherViewModel.CONTAINER_ID, 103L).commit()
        val activity = start(showContactSharing = true)
        waitFor("contact sharing") { activity.findViewById<TextView>(R.id.sharingSelectionText)?.isShown == true }
        // Stopping the backend once the screen is up makes the save request fail.
        standIn.stop()

        activity.findViewById<View>(R.id.saveButton).performClick()
        // A failed save shows this toast text, and the step stays on screen with the activity not
        // finishing.
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == "Error on saving data" }
        assertTrue(activity.findViewById<View>(R.id.saveButton).isShown)
        assertFalse(activity.isFinishing)
    }
}
