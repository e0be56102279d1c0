package com.zenredor.ui.main.other.webvew

import android.view.View
import android.widget.TextView
import app.testing.signIn
import app.testing.startStandInOnline
import app.testing.waitFor
import app.ui.more.MoreFragment
import backend.BackendStandIn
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

/** A PDF link from the more tab ("Visitor guide", pointed at the stand-in's document) opens in the web page screen's PDF view. */
@RunWith(RobolectricTestRunner::class)
class PdfPageTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val standIn: BackendStandIn = startStandInOnline(app)

    @After
    fun stopBackend() = standIn.stop()

    @Test
    fun pdfLinkShowsInThePdfView() {
        standIn.data.getAsJsonArray("containers")[0].asJsonObject.getAsJsonArray("extensions")
            .map { it.asJsonObject }.first { it.get("name").asString == "Visitor guide" }
            .addProperty("url", "http://localhost:${standIn.port}/documents/visitor-guide.pdf")
        signIn(app, standIn, "anna@example.com", "Vienna2027", 101L)
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val more = MoreFragment()
        activity.showFragment(more)
        waitFor("event shown") { more.view != null && more.binding.eventName.text.toString() == "Expo Vienna 2027" }
        val tiles = more.binding.extensionsList
        waitFor("tiles") { (tiles.adapter?.itemCount ?: 0) > 0 }
        tiles.measure(0, 0)
        tiles.layout(0, 0, 1000, 4000)
        (0 until tiles.adapter!!.itemCount).map { tiles.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.tile_title).text == "Visitor guide" }.performClick()

        waitFor("PDF view") { (activity.getCurrentFragment() as? WebViewFragment)?.view?.findViewById<View>(R.id.pdf_view)?.visibility == View.VISIBLE }
        val page = activity.getCurrentFragment()!!.requireView()
        assertEquals(View.GONE, page.findViewById<View>(R.id.web_view).visibility)
        val cached = app.cacheDir.walk().first { it.name == "visitor-guide.pdf" }
        assertEquals("%PDF", cached.readBytes().copyOf(4).decodeToString())
    }
}
