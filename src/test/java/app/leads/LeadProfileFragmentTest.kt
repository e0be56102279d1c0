/*
 * Runs the lead notes screen end to end under Robolectric against a BackendStandIn. The test signs
 * in, opens the badge scanner from the more tab, and gives the camera a QR image: it writes the
 * image to a temporary file and puts the file's path into a system property. A synthetic touch on
 * the scan's card then opens LeadProfileFragment, and the notes helper lays out the RecyclerView
 * and reads each row's text. The earlier note goes into the backend data before the card is
 * tapped, and the @After step clears the image property and stops the backend.
 */
package app.leads

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.leads.detail.LeadProfileFragment
import app.provider.ProcessCameraProvider
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.waitFor
import app.ui.more.MoreFragment
import backend.BackendStandIn
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zenredor.App
import com.zenredor.R
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** A lead's notes, opened from the scanner's card of a scanned badge (Ben at event 101 scans Eva). */
@RunWith(RobolectricTestRunner::class)
class LeadProfileFragmentTest {
    /**
     * JUnit makes a fresh folder for each test to hold the generated badge image, and deletes it
     * afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var standIn: BackendStandIn
    /**
     * Resolved on every access, so it always gives the application Robolectric set up for the
     * running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @After
    fun stop() {
        // System properties are process wide, so the image path is cleared to keep it out of later
        // tests in the same JVM.
        System.clearProperty(ProcessCameraProvider.IMAGE_PROPERTY)
        standIn.stop()
    }

    /**
     * Rows only exist for laid-out space, so the list is measured and laid out into a 1000 by 3000
     * box before its children are read. The result lists the notes of the rows that fit, top to
     * bottom, and mapNotNull drops any row without a note_text view.
     */
    private fun notes(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 3000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.note_text)?.text?.toString() }
    }

    @Test
    fun notesAreWrittenListedAndRemovedWithConfirmation() {
        standIn = startStandInOnline(app)
        // The scanner needs camera permission, and granting it on the shadow application means no
        // runtime prompt appears.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // getInstance fails while ML Kit has no context, and only then is its init provider
        // registered, so it is set up once per process.
        if (runCatching { MlKitContext.getInstance() }.isFailure) {
            Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.zenredor.mlkitinitprovider")
        }
        val activity = startSignedIn(app, standIn, "ben@example.com", "Devices42", 101)
        val more = MoreFragment()
        activity.showFragment(more)
        waitFor("more tab") { more.view != null }
        more.binding.scansSection.badgeScanButton.performClick()
        // Encodes the badge text as a 300 by 300 QR matrix, and each set module becomes a black
        // pixel (0) on a white (0xFFFFFF) RGB image.
        val matrix = QRCodeWriter().encode("SCAN-0005", BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        // The path is set only after the scanner has opened, under the property name
        // ProcessCameraProvider declares.
        System.setProperty(ProcessCameraProvider.IMAGE_PROPERTY, File(folder.root, "badge.png").also { ImageIO.write(image, "png", it) }.path)
        // Looked up anew on each call because the current fragment changes as the scanner and lead
        // screens open.
        val cards = { activity.getCurrentFragment()?.view?.findViewById<ViewGroup>(R.id.notification_container) }
        waitFor("card") { (cards()?.childCount ?: 0) > 0 }
        // Ben's earlier note on Eva.
        standIn.data.getAsJsonArray("lead_notes").add(com.google.gson.JsonParser.parseString(
            """{"id": 1, "lead_id": 5, "user_id": 2, "content": "Met at the booth @[hall B]", "date_created": 1804760000, "created_by_event_thing_id": 2, "created_by_user_name": "Ben Okafor"}"""))
        // The note was added to the backend data before this tap, so the lead screen's first load
        // already contains it.
        val card = cards()!!.getChildAt(0).findViewById<View>(R.id.item_notification_container)
        // A down and an up event at the same point, 50 ms apart, are dispatched straight to the
        // card as a tap.
        val time = SystemClock.uptimeMillis()
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        card.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        waitFor("lead screen") { (activity.getCurrentFragment() as? LeadProfileFragment)?.view != null }
        val root = activity.getCurrentFragment()!!.requireView()
        val input = root.findViewById<TextView>(R.id.input_note)
        val send = root.findViewById<View>(R.id.button_send)
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the list is on screen and shows exactly the seeded note, with its @[...]
        // text kept as stored.
        waitFor("the earlier note shown") { list.isShown && notes(list) == listOf("Met at the booth @[hall B]") }

        input.requestFocus()
        // Three spaces check that whitespace-only text counts as blank for the send button.
        input.text = "   "
        assertFalse("a blank note cannot be sent", send.isEnabled)
        // Each note is sent and awaited before the next one, so their order of creation is fixed
        // for the ordering check below.
        for (text in listOf("Wants a demo", "Call back on Monday")) {
            input.requestFocus()
            input.text = text
            send.performClick()
            waitFor("note $text") { text in notes(list) }
        }
        // Newest first: the last note sent is at the top and the seeded note at the bottom.
        assertEquals(listOf("Call back on Monday", "Wants a demo", "Met at the booth @[hall B]"), notes(list))

        // Row 0 is the newest note. Its menu item with id 0 is taken as the remove action, and the
        // dialog's positive button confirms it.
        list.getChildAt(0).findViewById<View>(R.id.note_menu).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("removed") { notes(list) == listOf("Wants a demo", "Met at the booth @[hall B]") }
        assertEquals("Note removed", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.message_text).text.toString())
        // The backend data held three notes, so two left shows the removal reached the backend and
        // not just the list.
        assertEquals(2, standIn.data.getAsJsonArray("lead_notes").size())
    }
}
