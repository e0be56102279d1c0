/*
 * Opens a web page over MainFragmentActivity's current fragment, then checks that back returns to
 * that very fragment and a second back finishes the activity.
 */
package com.zenredor.ui.main

import android.webkit.WebView
import android.widget.TextView
import com.zenredor.R
import com.zenredor.ui.main.other.webvew.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainFragmentActivityTest {

    @Test
    fun webPageOpensOverTheMainScreenAndBackLeavesIt() {
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val below = activity.getCurrentFragment()

        activity.openWebPage("https://events.example/help", "Help")
        // Lets the fragment transaction that shows the page run before the page is read.
        ShadowLooper.idleMainLooper()

        val page = activity.getCurrentFragment() as WebViewFragment
        val view = page.requireView()
        assertEquals("Help", view.findViewById<TextView>(R.id.title_text).text.toString())
        // The shadow WebView records the URL it was asked to load.
        assertEquals("https://events.example/help", shadowOf(view.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        // The first back only pops the page; the fragment below returns and the activity keeps
        // running.
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertNotSame(page, activity.getCurrentFragment())
        assertEquals(below, activity.getCurrentFragment())
        assertFalse(activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        // With nothing left to pop, back finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
