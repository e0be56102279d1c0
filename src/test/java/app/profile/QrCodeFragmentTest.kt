/*
 * Opens the QR code screen for a scan id and checks both what the drawn code encodes and the
 * message beside it. showCode waits until QrCodeViewModel holds a bitmap and the message is set,
 * then decodes that bitmap with ZXing's QRCodeReader. The test therefore checks the picture
 * itself, not the string passed in. Native graphics mode lets getPixels return the real pixels.
 */
package app.profile

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.testing.startSignedIn
import app.testing.startStandInOnline
import app.testing.waitFor
import backend.BackendStandIn
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The user's own QR code on the main screen (Ben, event 101). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeFragmentTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        standIn = startStandInOnline(app)
    }

    @After
    fun stop() = standIn.stop()

    /** Opens the code of [scanId] and reads back what the screen draws. */
    private fun MainFragmentActivity.showCode(scanId: String): Pair<String, String> {
        openQrCode(scanId)
        waitFor("QR code") { (getCurrentFragment() as? QrCodeFragment)?.view != null }
        val screen = getCurrentFragment() as QrCodeFragment
        val model = ViewModelProvider(screen)[QrCodeViewModel::class.java]
        waitFor("picture and text") {
            model.bitmap.value != null && screen.requireView().findViewById<TextView>(R.id.message_text).text.isNotEmpty()
        }
        val bitmap = model.bitmap.value!!
        // With the stride equal to the width, rows are packed end to end, the layout
        // RGBLuminanceSource expects.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // decode throws if no code is found, which fails the test.
        val code = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        return code to screen.requireView().findViewById<TextView>(R.id.message_text).text.toString()
    }

    @Test
    fun showsTheScanIdAsCodeWithTheEventsName() {
        val activity = startSignedIn(app, standIn, "ben@example.com", "Devices42", 101)
        assertEquals("SCAN-0002" to "Show this code to be scanned at Expo Vienna 2027", activity.showCode("SCAN-0002"))
        val qr = activity.getCurrentFragment()!!
        qr.requireView().findViewById<android.view.View>(R.id.close_button).performClick()
        // Closing and then opening a second id checks that the screen draws the new code instead
        // of keeping the first.
        waitFor("closed") { activity.getCurrentFragment() !== qr }
        assertEquals("SCAN-0005", activity.showCode("SCAN-0005").first)
    }
}
