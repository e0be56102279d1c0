/*
 * Checks that a PDF tile on the more screen opens the web page screen in PDF mode and that the
 * viewer really renders. The test signs in, shows MoreFragment in a fresh main activity, and lays
 * the tile list out by hand to click the tile by its title. It then waits for the PDF view to
 * replace the web view and checks that the downloaded file in the cache directory starts with the
 * PDF header. Finally it sizes the PDFView, waits for its page count and draws it into a bitmap
 * until more than one colour appears. NATIVE graphics mode supplies real bitmap and canvas
 * drawing, which the pixel check needs.
 */
package com.zenredor.ui.main.other.webvew

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import app.testing.signIn
import app.testing.startStandInOnline
import app.testing.waitFor
import app.ui.more.MoreFragment
import backend.BackendStandIn
import com.github.barteksc.pdfviewer.PDFView
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** A PDF link from the more tab ("Visitor guide", the stand-in's document) opens in the web page screen's PDF view, which draws its page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfPageTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val standIn: BackendStandIn = startStandInOnline(app)

    @After
    fun stopBackend() = standIn.stop()

    @Test
    fun pdfLinkShowsItsPagesInThePdfView() {
        signIn(app, standIn, "anna@example.com", "Vienna2027", 101L)
        // setup() takes the activity through create, start and resume, after the sign-in so it
        // starts signed in.
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val more = MoreFragment()
        activity.showFragment(more)
        waitFor("event shown") { more.view != null && more.binding.eventName.text.toString() == "Expo Vienna 2027" }
        val tiles = more.binding.extensionsList
        waitFor("tiles") { (tiles.adapter?.itemCount ?: 0) > 0 }
        tiles.measure(0, 0)
        // Tiles are bound only once laid out; the 4000-pixel height leaves room for all of them,
        // so each position has a holder.
        tiles.layout(0, 0, 1000, 4000)
        (0 until tiles.adapter!!.itemCount).map { tiles.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.tile_title).text == "Visitor guide" }.performClick()

        waitFor("PDF view") { (activity.getCurrentFragment() as? WebViewFragment)?.view?.findViewById<View>(R.id.pdf_view)?.visibility == View.VISIBLE }
        val page = activity.getCurrentFragment()!!.requireView()
        assertEquals(View.GONE, page.findViewById<View>(R.id.web_view).visibility)
        // walk searches the cache directory recursively, so the file is found whichever subfolder
        // holds it.
        val cached = app.cacheDir.walk().first { it.name == "visitor-guide.pdf" }
        assertEquals("%PDF", cached.readBytes().copyOf(4).decodeToString())

        // The viewer lays the page out at its size, then draws it: the guide's one page with its lines of text.
        val pdf = page.findViewById<PDFView>(R.id.pdf_view)
        // EXACTLY specs give the viewer a definite 720 by 1000 size, the same size as the bitmap
        // drawn into below.
        pdf.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        pdf.layout(0, 0, 720, 1000)
        waitFor("document loaded") { pdf.pageCount > 0 }
        assertEquals(1, pdf.pageCount)
        val drawn = Bitmap.createBitmap(720, 1000, Bitmap.Config.ARGB_8888)
        waitFor("page drawn") {
            pdf.draw(Canvas(drawn))
            val pixels = IntArray(720 * 1000).also { drawn.getPixels(it, 0, 720, 0, 0, 720, 1000) }
            // A blank render is a single colour, so two or more distinct pixel values show that
            // page content was painted.
            pixels.distinct().size > 1
        }
    }
}
