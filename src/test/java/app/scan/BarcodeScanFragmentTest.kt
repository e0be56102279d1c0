/*
 * Drives BarcodeScanFragment end to end. showCode draws a QR code with ZXing into a PNG and sets
 * the system property named by ProcessCameraProvider.IMAGE_PROPERTY to its path, so the scanner's
 * camera sees that image. Results are read from the notification cards the scanner lists and from
 * the BackendStandIn's scans and session_attendance arrays. Setup grants the camera permission and
 * starts ML Kit's init provider if needed. It also records how many scans the seed holds, so
 * scans() returns only this test's. The tests cover badge scans, a session scan after the scanner
 * is rebuilt from saved state, and a scan queued offline and sent on resume.
 */
package app.scan

import android.Manifest
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import api.BackendUrl
import app.provider.ProcessCameraProvider
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.waitFor
import app.ui.more.MoreFragment
import backend.BackendStandIn
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The scanner from the "more" tab, signed in as Ben (event 101); the camera sees QR codes drawn here. */
@RunWith(RobolectricTestRunner::class)
class BarcodeScanFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Number of scans in the seed; scans() drops that many so it lists only the scans made by the
     * test.
     */
    private var seededScans = 0

    @Before
    fun start() {
        standIn = startStandInOnline(app)
        seededScans = standIn.data.getAsJsonArray("scans").size()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The platform starts the providers the manifest declares; Robolectric leaves it to the test.
        if (runCatching { MlKitContext.getInstance() }.isFailure) {
            Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.zenredor.mlkitinitprovider")
        }
    }

    @After
    fun stop() {
        // Clearing the property keeps one test's picture away from the next test's camera.
        System.clearProperty(ProcessCameraProvider.IMAGE_PROPERTY)
        standIn.stop()
    }

    /** Points the camera at a QR code of [text]. */
    private fun showCode(text: String) {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        // Dark modules become black (0), the others white (0xFFFFFF); the matrix is asked for at
        // 300 by 300, so it fits the image exactly.
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        // Named after the text, so each code gets its own file in the rule's temporary folder,
        // which JUnit deletes after the test.
        val file = File(folder.root, "$text.png").also { ImageIO.write(image, "png", it) }
        System.setProperty(ProcessCameraProvider.IMAGE_PROPERTY, file.path)
    }

    private fun moreTab(): Pair<MainFragmentActivity, MoreFragment> {
        val activity = startSignedIn(app, standIn, "ben@example.com", "Devices42", 101)
        val more = MoreFragment()
        activity.showFragment(more)
        waitFor("more tab") { more.view != null }
        return activity to more
    }

    /**
     * Titles of every card in notification_container, in child order.
     */
    private fun BarcodeScanFragment.cards() = requireView().findViewById<ViewGroup>(R.id.notification_container).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_notification_title_tv).text.toString() }
    }

    private fun MainFragmentActivity.scanner() = getCurrentFragment() as? BarcodeScanFragment

    private fun waitForCard(activity: MainFragmentActivity, title: String) =
        waitFor("card $title") { activity.scanner()?.view != null && title in activity.scanner()!!.cards() }

    /** The scanner made anew from its arguments and saved state, as after a rotation. */
    private fun BarcodeScanFragment.recreated(activity: MainFragmentActivity): BarcodeScanFragment {
        // Saves the fragment's state, pops it and shows a new BarcodeScanFragment with the same
        // arguments and that state, so the checks below see only what survives a rotation.
        val state = activity.supportFragmentManager.saveFragmentInstanceState(this)
        activity.handleBack()
        activity.supportFragmentManager.executePendingTransactions()
        activity.showFragment(BarcodeScanFragment().also { it.arguments = arguments; it.setInitialSavedState(state) })
        // Requires a different instance with a view, so the old scanner is not taken for the new
        // one.
        waitFor("recreated scanner") { activity.scanner().let { it !== this && it?.view != null } }
        return activity.scanner()!!
    }

    /** The scans made by this test (the seed holds others). */
    private fun scans() = standIn.data.getAsJsonArray("scans").drop(seededScans).map { it.asJsonObject.get("to_thing_id").asLong }

    @Test
    fun scannedBadgesBecomeLeadsAndAnUnknownCodeIsTold() {
        val (activity, more) = moreTab()
        more.binding.scansSection.badgeScanButton.performClick()
        showCode("SCAN-0001")
        waitForCard(activity, "Anna Berger is now among your leads")
        showCode("SCAN-0005")
        waitForCard(activity, "Eva Lind is now among your leads")
        // Each badge scan adds one entry whose to_thing_id matches the scanned badge; here
        // SCAN-0001 and SCAN-0005 give 1 and 5.
        assertEquals(listOf(1L, 5L), scans())

        showCode("HELLO")
        waitForCard(activity, "Not a badge of this event")
        // The unknown code adds no scan.
        assertEquals(listOf(1L, 5L), scans())
    }

    @Test
    fun sessionScanTicksARegisteredAttendeeAndCrossesAnother() {
        val (activity, more) = moreTab()
        val tiles = more.binding.extensionsList
        waitFor("tiles") { tiles.adapter!!.itemCount > 0 }
        // A RecyclerView binds no children until it is measured and laid out; the large bounds
        // leave room for every tile, so each position has a view holder.
        tiles.measure(0, 0)
        tiles.layout(0, 0, 1000, 4000)
        val titles = (0 until tiles.adapter!!.itemCount).map {
            tiles.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tile_title).text.toString()
        }
        tiles.findViewHolderForAdapterPosition(titles.indexOf("Session scan"))!!.itemView.performClick()
        // The tile opens a BottomSheetDialog listing the sessions; the wait expects four of them.
        val sessions = (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<RecyclerView>(R.id.sessions_recycler_view)!!
        waitFor("sessions") { sessions.adapter!!.itemCount == 4 }
        sessions.measure(0, 0)
        sessions.layout(0, 0, 1000, 2000)
        sessions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("session scanner") { activity.scanner()?.view != null }
        // Rebuilt before any scan, so the session title and the session scan itself must survive
        // saved state.
        val scanner = activity.scanner()!!.recreated(activity)
        assertEquals("Opening keynote", scanner.requireView().findViewById<TextView>(R.id.subtitle_text).text.toString())

        showCode("SCAN-0001")
        waitForCard(activity, "Anna Berger is registered")
        showCode("SCAN-0005")
        waitForCard(activity, "Not registered for this session")
        // Child 0 is the card from the latest scan, and its press text names the attendee who is
        // not registered.
        val card = scanner.requireView().findViewById<ViewGroup>(R.id.notification_container).getChildAt(0)
        assertEquals("Eva Lind is not registered", card.findViewById<TextView>(R.id.item_notification_press_tv).text.toString())
        // Only the registered attendee's attendance is recorded at the backend.
        assertEquals(listOf(1L), standIn.data.getAsJsonArray("session_attendance").map { it.asJsonObject.get("thing_id").asLong })
    }

    @Test
    fun aScanWithoutConnectionIsQueuedAndSentOnReturn() {
        val (activity, more) = moreTab()
        more.binding.scansSection.badgeScanButton.performClick()
        // A ServerSocket on port 0 takes a free port and use closes it at once, so requests to
        // that address find nothing listening.
        val offline = java.net.ServerSocket(0).use { "http://localhost:${it.localPort}/1/" }
        // The app's requests follow BackendUrl.PROPERTY, so this scan cannot reach the backend.
        System.setProperty(BackendUrl.PROPERTY, offline)
        showCode("SCAN-0004")
        waitForCard(activity, "Saved offline")
        // The offline queue is the string set barcode_scan_id in the app_properties preferences.
        val queue = { app.getSharedPreferences("app_properties", 0).getStringSet("barcode_scan_id", null).orEmpty() }
        assertEquals(setOf("SCAN-0004"), queue())

        System.setProperty(BackendUrl.PROPERTY, standIn.url)
        // With the backend reachable again, a pause and resume of the activity must empty the
        // queue.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnResume(activity) }
        waitFor("queue sent") { queue().isEmpty() }
        // The queued code reaches the backend as one scan with id 4.
        assertEquals(listOf(4L), scans())
    }
}
