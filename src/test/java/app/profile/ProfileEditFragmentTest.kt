/*
 * Exercises the own-profile editing screen, reached from the MoreFragment tab, against a
 * BackendStandIn. It covers saving fields and reading them back, a summary stored as several HTML
 * parts, an event whose profiles are locked, and changing the photo from the gallery or the camera
 * through the uCrop screen. Each test signs in and shows the tab through moreTab. openProfile then
 * waits until both the form and the lock title are filled, so assertions never race the first
 * load. Photo tests run in native graphics mode so bitmaps are really drawn, compressed and
 * decoded. changePhoto plays the picker, the camera app and the crop activity by handing their
 * results back by hand.
 */
package app.profile

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.waitFor
import app.ui.more.MoreFragment
import backend.BackendStandIn
import com.zenredor.App
import com.zenredor.R
import com.yalantis.ucrop.UCropActivity
import com.zenredor.ui.main.MainFragmentActivity
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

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
        // Uses safe casts because the fragment change and the profile fetch finish asynchronously;
        // it passes only once a first name is bound.
        waitFor("profile") { (getCurrentFragment() as? ProfileEditFragment)?.view?.findViewById<EditText>(R.id.first_name_input)?.text?.isNotEmpty() == true }
        val screen = getCurrentFragment() as ProfileEditFragment
        // Also waits for the ViewModel's container, so tests that depend on the event's lock state
        // see it loaded.
        waitFor("event") { screen.requireView().findViewById<TextView>(R.id.editing_locked_title_text).text.isNotEmpty() && screen.viewModelContainer() != null }
        return screen
    }

    /**
     * ViewModelProvider(this) hands back the fragment's existing ProfileEditViewModel from its
     * store, the one the screen itself uses.
     */
    private fun ProfileEditFragment.viewModelContainer() =
        androidx.lifecycle.ViewModelProvider(this)[ProfileEditViewModel::class.java].container.value

    private fun moreTab(email: String, password: String, event: Long): Pair<MainFragmentActivity, MoreFragment> {
        val activity = startSignedIn(app, standIn, email, password, event)
        val more = MoreFragment()
        // Shows the tab directly; later waits compare the current fragment with this same instance
        // using ===.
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
        // The save is checked at the backend: some entry of edited_profiles must carry the new job
        // title.
        waitFor("saved") { standIn.data.getAsJsonArray("edited_profiles").any { it.asJsonObject.get("job_title")?.asString == "Head of Sales" } }
        activity.handleBack()
        // Waiting until the tab is current again means the second openProfile builds a new screen
        // instead of finding the old one.
        waitFor("back on the tab") { activity.getCurrentFragment() === more }

        val again = activity.openProfile(more)
        // Reading both fields on a new screen shows they were kept, not just left typed into the
        // old one.
        assertEquals("Head of Sales" to "Lagos", again.input(R.id.job_title_input).text.toString() to again.input(R.id.location_input).text.toString())
    }

    @Test
    fun aSummaryKeptInPartsShowsEveryPart() {
        // Seeded before sign-in, so the first load sees a summary in two HTML entries; the
        // expected text joins their plain text with a newline and drops the p and b tags.
        standIn.data.getAsJsonArray("edited_profiles").add(com.google.gson.JsonParser.parseString(
            """{"user_id": 2, "first_name": "Ben", "summary_entries": ["<p>Sells sensors.</p>", "<p>Speaks <b>French</b>.</p>"]}"""))
        val (activity, more) = moreTab("ben@example.com", "Devices42", 101)
        val profile = activity.openProfile(more)
        assertEquals("Sells sensors.\nSpeaks French.", profile.input(R.id.summary_input).text.toString())
    }

    @Test
    fun aLockedProfileCannotBeEditedAndSaysWhy() {
        // Anna picks event 102 (its profiles are locked); her stored event is still 101 while it is joined.
        val (activity, more) = moreTab("anna@example.com", "Vienna2027", 102)
        val profile = activity.openProfile(more)
        // The lock can arrive after the form is filled, so the disabled state gets its own wait.
        waitFor("locked") { !profile.input(R.id.first_name_input).isEnabled }
        assertEquals(
            "Profiles are locked while the programme is printed.",
            profile.requireView().findViewById<TextView>(R.id.editing_locked_message_text).text.toString(),
        )
        assertFalse(profile.input(R.id.summary_input).isEnabled)
    }

    /** A 900×600 picture: red in its centred 600×600 square, blue at its sides. */
    private fun picture() = File(app.cacheDir, "picture.png").apply {
        // A blue background, then a red rectangle from x 150 to 750 over the full height: it is
        // 600 wide, centred in 900, with 150 blue columns on each side.
        val bitmap = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        Canvas(bitmap).drawRect(150f, 0f, 750f, 600f, Paint().apply { color = Color.RED })
        // PNG is lossless, so the quality argument of 100 has no effect; use closes the stream.
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * A loose test for red, so that slight colour shifts from scaling or decoding still pass,
     * while pure blue fails on both channels.
     */
    private fun isRed(color: Int) = Color.red(color) > 200 && Color.blue(color) < 60

    /**
     * Taps the photo and the dialog's [button]; [answer] answers the camera or gallery that opens (its
     * result intent), to the screen made anew if [recreate] (as after a rotation meanwhile); then taps
     * [cropAction] on the crop screen and hands its answer back.
     */
    private fun MainFragmentActivity.changePhoto(profile: ProfileEditFragment, button: Int, cropAction: String, recreate: Boolean = false, answer: (Intent) -> Intent?) {
        profile.requireView().findViewById<View>(R.id.profile_image_container).performClick()
        // As the tests use it, the positive button leads to the gallery and the negative one to
        // the camera.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        // Runs the posted launch so the started activity can be read from the shadow.
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the launch off the shadow's queue; its request code is what the result must carry
        // back.
        val source = shadowOf(this).nextStartedActivityForResult
        val result = answer(source.intent)
        // Recreation goes through the ActivityController held in the shadow's private controller
        // field, so the result reaches a new activity, as after a rotation.
        val host = if (!recreate) this else
            ReflectionHelpers.getField<ActivityController<MainFragmentActivity>>(shadowOf(this), "controller").recreate().get()
        // The result goes to the host's activityResultRegistry by request code with RESULT_OK; the
        // camera answer passes a null intent here.
        host.activityResultRegistry.dispatchResult(source.requestCode, Activity.RESULT_OK, result)
        shadowOf(Looper.getMainLooper()).idle()
        // The screen answers the picked image by starting UCropActivity, read from whichever
        // activity received the result.
        val cropRequest = shadowOf(host).nextStartedActivityForResult.intent
        // The crop screen is really built from that intent, so the cropping and its output file
        // are real.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest).setup().get()
        // The crop screen's actions are found by the tag given as cropAction, such as Done or
        // Cancel.
        crop.window.decorView.findViewWithTag<View>(cropAction).performClick()
        // Passes back the crop screen's own result code and intent, so a cancel reaches the
        // profile screen as a cancel.
        shadowOf(host).receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
    }

    /** The saved picture as the backend serves it. */
    private fun savedPicture(): Bitmap? = standIn.data.getAsJsonArray("edited_profiles")
        .firstNotNullOfOrNull { it.asJsonObject.get("picture_url")?.takeUnless { url -> url.isJsonNull }?.asString }
        ?.let { url -> URL(url).openStream().use(BitmapFactory::decodeStream) }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPhotoFromTheGalleryIsCroppedSavedAndShownAgain() {
        val (activity, more) = moreTab("ben@example.com", "Devices42", 101)
        val profile = activity.openProfile(more)
        // The gallery answer carries the picture's file Uri as its data.
        activity.changePhoto(profile, DialogInterface.BUTTON_POSITIVE, "Done") { Intent().setData(Uri.fromFile(picture())) }
        waitFor("saved") { savedPicture() != null }
        // the centred square, its blue sides cut off
        val saved = savedPicture()!!
        // Cropping the centred square gives 600 by 600; x 3 in the crop is x 153 in the picture,
        // which is red, while a crop that kept the left edge would be blue there.
        assertEquals(600 to 600, saved.width to saved.height)
        assertTrue(isRed(saved.getPixel(3, 300)) && isRed(saved.getPixel(596, 300)))

        activity.handleBack()
        waitFor("back on the tab") { activity.getCurrentFragment() === more }
        val again = activity.openProfile(more)
        val image = again.requireView().findViewById<ImageView>(R.id.profile_image)
        waitFor("photo shown") {
            // Draws the ImageView into a bitmap of its own size and samples the centre and a point
            // 2 pixels in from the left edge; both must be red.
            val shown = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
            image.draw(Canvas(shown))
            isRed(shown.getPixel(image.width / 2, image.height / 2)) && isRed(shown.getPixel(2, image.height / 2))
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCameraPhotoIsCroppedAndSaved() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (activity, more) = moreTab("ben@example.com", "Devices42", 101)
        val profile = activity.openProfile(more)
        // the screen is made anew (a rotation) while the camera app is in front
        activity.changePhoto(profile, DialogInterface.BUTTON_NEGATIVE, "Done", recreate = true) { capture ->
            // the camera app writes its photo to the media entry it was handed
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
            val photo = picture()
            // The output extra is the Uri handed to the camera; registering a stream for it makes
            // reads of that Uri return the picture, as if the camera had written it.
            shadowOf(app.contentResolver).registerInputStreamSupplier(capture.getParcelableExtra("output")) { photo.inputStream() }
            // A null result intent, since the photo is read through the output Uri and not the
            // intent.
            null
        }
        // A width of 600 shows that the cropped square, not the 900-wide picture, was uploaded.
        waitFor("saved") { savedPicture()?.width == 600 }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCancelledCropSavesNothing() {
        val (activity, more) = moreTab("ben@example.com", "Devices42", 101)
        val profile = activity.openProfile(more)
        activity.changePhoto(profile, DialogInterface.BUTTON_POSITIVE, "Cancel") { Intent().setData(Uri.fromFile(picture())) }
        shadowOf(Looper.getMainLooper()).idle()
        // After the cancel, the backend data has no pictures entry, the upload progress is hidden
        // and no toast is shown.
        assertNull(standIn.data.get("pictures"))
        assertEquals(View.GONE, profile.requireView().findViewById<View>(R.id.image_upload_progress).visibility)
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun aRefusedCameraSaysPermissionDenied() {
        val (activity, more) = moreTab("ben@example.com", "Devices42", 101)
        val profile = activity.openProfile(more)
        profile.requireView().findViewById<View>(R.id.profile_image_container).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        // Answers the screen's own permission request with one PERMISSION_DENIED per requested
        // permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())
    }
}
