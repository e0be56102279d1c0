/*
 * UI tests of MoreFragment inside MainFragmentActivity, each starting with a fresh BackendStandIn
 * online. moreTab signs in through the real login screens and passes the intent that login started
 * to the main activity. It shows the tab and waits until the event name appears. Tests then tap
 * entries and check what follows: the URL a WebViewFragment loaded, dialogs and bottom sheets,
 * started activities, secure preferences, and the backend's JSON data, including recorded
 * analytics events. Backend answers arrive asynchronously, so each visible change is awaited with
 * waitFor.
 */
package app.ui.more

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.testing.startStandInOnline
import app.testing.waitFor
import backend.BackendStandIn
import backend.adColour
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.launcher.LauncherViewModel
import com.zenredor.ui.login.LoginActivity
import com.zenredor.ui.main.MainFragmentActivity
import com.zenredor.ui.main.other.webvew.WebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The "more" tab on the main screen after an email and password sign-in (ben@example.com, event 101). */
@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {
    private lateinit var standIn: BackendStandIn
    /**
     * A getter, so each access returns the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startBackend() {
        // A new backend per test keeps data edits, such as removed accounts or ads, from leaking
        // into other tests.
        standIn = startStandInOnline(app)
    }

    @After
    fun stopBackend() = standIn.stop()

    /** Signs in through the login screens, starts the main screen and shows the tab as the tabs do. */
    private fun moreTab(): Pair<MainFragmentActivity, MoreFragment> {
        // Each waitFor covers the screen change that follows a backend answer; typing before the
        // field is shown would target a hidden view.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.login_button).performClick()
        waitFor("email screen") { login.findViewById<View>(R.id.email_field)?.isShown == true }
        login.findViewById<EditText>(R.id.email_field).setText("ben@example.com")
        login.findViewById<View>(R.id.submit_button).performClick()
        waitFor("password screen") { login.findViewById<View>(R.id.password_field)?.isShown == true }
        login.findViewById<EditText>(R.id.password_field).setText("Devices42")
        login.findViewById<View>(R.id.submit_button).performClick()
        // Peeking leaves the intent queued, so the next line can take it and hand its extras to
        // the main activity.
        waitFor("main screen") { shadowOf(login).peekNextStartedActivity() != null }

        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val more = MoreFragment()
        activity.showFragment(more)
        // The event name appears only after the tab has loaded its event data, so callers get a
        // fragment that is ready for assertions.
        waitFor("event shown") { more.view != null && more.binding.eventName.text.toString() == "Expo Vienna 2027" }
        return activity to more
    }

    /**
     * Consumes the next started intent and is true only when that intent targets LoginActivity.
     */
    private fun MainFragmentActivity.openedLogin() = shadowOf(this).nextStartedActivity?.component?.className == LoginActivity::class.java.name

    @Test
    fun versionAndWebEntriesOpenTheirPages() {
        val (activity, more) = moreTab()
        assertEquals("v 10.26.6.4701", more.binding.versionText.text.toString())

        // Clicks an entry and waits for a WebViewFragment whose WebView last loaded exactly that
        // URL. It then presses back and waits until the tab is current again, so the next entry
        // can be clicked.
        fun opens(entry: View, url: String) {
            entry.performClick()
            waitFor("page $url") {
                (activity.getCurrentFragment() as? WebViewFragment)?.view?.findViewById<WebView>(R.id.web_view)
                    ?.let { shadowOf(it).lastLoadedUrl } == url
            }
            activity.onBackPressedDispatcher.onBackPressed()
            waitFor("back on the tab") { activity.getCurrentFragment() === more }
        }
        opens(more.binding.settingsSection.contactButton, app.getString(R.string.login_support_url))
        opens(more.binding.settingsSection.usePolicyButton, "https://events.example/acceptable-use-policy/")
    }

    @Test
    fun logoutAsksThenForgetsTheSessionAndOpensLogin() {
        val (activity, more) = moreTab()
        more.binding.settingsSection.logoutButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Reads the message from the shadow when it has one, otherwise from the dialog's own
        // message view.
        assertEquals("Do you want to log out?", shadowOf(dialog).getMessage()?.toString() ?: dialog.findViewById<TextView>(android.R.id.message).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The main activity finishing marks the end of logout; the login intent and the cleared
        // token are checked afterwards.
        waitFor("login screen") { activity.isFinishing }

        assertTrue(activity.openedLogin())
        assertNull(app.getSecurePreferences().getString(LauncherViewModel.ACCESS_TOKEN, null))
    }

    @Test
    fun deleteAccountNeedsTheRightPasswordThenRemovesTheAccount() {
        val (activity, more) = moreTab()
        // The sheet's password check needs the user loaded into MoreViewModel, so the test waits
        // for hasPassword first.
        waitFor("user known") { more.viewModelHasPassword() }
        more.binding.deleteAccountButton.performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val password = sheet.findViewById<EditText>(R.id.sheet_password)!!
        password.setText("wrong")
        sheet.findViewById<View>(R.id.sheet_confirm)!!.performClick()
        waitFor("password error") { sheet.findViewById<View>(R.id.sheet_error)!!.visibility == View.VISIBLE }
        // A wrong password shows the error and leaves the account in the backend's accounts array.
        assertTrue(standIn.data.getAsJsonArray("accounts").any { it.asJsonObject.get("email").asString == "ben@example.com" })

        password.setText("Devices42")
        sheet.findViewById<View>(R.id.sheet_confirm)!!.performClick()
        waitFor("login screen") { activity.isFinishing }

        assertTrue(activity.openedLogin())
        assertTrue(standIn.data.getAsJsonArray("accounts").none { it.asJsonObject.get("email").asString == "ben@example.com" })
        assertNull(app.getSecurePreferences().getString(LauncherViewModel.ACCESS_TOKEN, null))
    }

    @Test
    fun deleteAccountOfflineShowsANoticeForThreeSeconds() {
        val (_, more) = moreTab()
        // Clearing the active network info makes the app see no connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val before = ShadowDialog.getLatestDialog()

        more.binding.deleteAccountButton.performClick()
        // Offline, the click adds one notice right away and opens no new dialog, so the latest
        // dialog is still the earlier one.
        assertEquals(1, more.binding.notificationContainer.childCount)
        assertTrue(ShadowDialog.getLatestDialog() === before)
        // After 2900 ms the notice is still there; after 100 ms more, 3000 in all, it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(1, more.binding.notificationContainer.childCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(0, more.binding.notificationContainer.childCount)
    }

    @Test
    fun tilesOpenWhatTheyName() {
        val (activity, more) = moreTab()
        val tiles = more.binding.extensionsList
        waitFor("tiles") { tiles.adapter!!.itemCount > 0 }
        // Titles come from bound tile views, which tileView lays out first.
        val titles = (0 until tiles.adapter!!.itemCount).map { tileTitle(tiles, it) }
        // Badge scanning is not a tile (the scan section holds it).
        assertTrue("Badge scan" !in titles)
        // Nor is the interests module (a setting): the interests section holds it.
        assertTrue("Interests" !in titles)
        // The interests section itself is visible even though no tile stands for it.
        assertEquals(View.VISIBLE, more.binding.interestsSection.root.visibility)

        // indexOf gives -1 when no tile has that title, and tileView then fails.
        tileView(tiles, titles.indexOf("Visitor guide")).performClick()
        waitFor("guide page") { activity.getCurrentFragment() is WebViewFragment }
        val page = activity.getCurrentFragment() as WebViewFragment
        waitFor("guide loaded") { page.view?.findViewById<TextView>(R.id.title_text)?.text?.toString() == "Visitor guide" }
    }

    @Test
    fun sessionScanSheetSearchesFromThreeLetters() {
        val (_, more) = moreTab()
        val tiles = more.binding.extensionsList
        waitFor("tiles") { tiles.adapter!!.itemCount > 0 }
        val titles = (0 until tiles.adapter!!.itemCount).map { tileTitle(tiles, it) }
        tileView(tiles, titles.indexOf("Session scan")).performClick()

        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val list = sheet.findViewById<RecyclerView>(R.id.sessions_recycler_view)!!
        waitFor("sessions") { list.adapter!!.itemCount == 4 }
        val search = sheet.findViewById<EditText>(R.id.search_input)!!
        // Two letters keep all four sessions, three letters filter the list to one, and clearing
        // the text restores all four.
        search.setText("sp")
        assertEquals(4, list.adapter!!.itemCount)
        search.setText("spe")
        assertEquals(1, list.adapter!!.itemCount)
        search.setText("")
        assertEquals(4, list.adapter!!.itemCount)
    }

    /** The recorded analytics events as (event, destination) pairs. */
    private fun events() = standIn.data.getAsJsonArray("analytics_events")?.map { it.asJsonObject }.orEmpty()
        .map { it.get("event").asString to it.get("destination").asString }

    @Test
    fun startTileTapAndLogoutReachTheAnalyticsBackend() {
        val (activity, more) = moreTab()
        // The app start event is already recorded during moreTab's login flow, before any tap.
        waitFor("start recorded") { ("start" to "app") in events() }
        val tiles = more.binding.extensionsList
        waitFor("tiles") { tiles.adapter!!.itemCount > 0 }
        tileView(tiles, (0 until tiles.adapter!!.itemCount).map { tileTitle(tiles, it) }.indexOf("Visitor guide")).performClick()
        waitFor("tile tap recorded") { ("click" to "tile") in events() }

        // Back leaves the guide page, so the tab's logout button can be used.
        activity.onBackPressedDispatcher.onBackPressed()
        more.binding.settingsSection.logoutButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("logout recorded") { ("logout" to "app") in events() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bannerShowsItsImageOpensItsLinkAndCloses() {
        val (activity, more) = moreTab()
        val banner = more.binding.bannerAd
        // The banner replaces the logo only once an ad has loaded.
        waitFor("banner shown") { banner.visibility == View.VISIBLE && more.binding.logoImage.root.visibility == View.GONE }
        waitFor("impression recorded") { ("impression" to "banner_ad") in events() }
        // The stand-in's placeholder for the ad's image: one colour of its own.
        val image = banner.findViewById<ImageView>(R.id.banner_image)
        waitFor("banner image") { (image.drawable as? BitmapDrawable)?.bitmap != null }
        (image.drawable as BitmapDrawable).bitmap.let { assertEquals(adColour(1).rgb, it.getPixel(it.width / 2, it.height / 2)) }

        // The banner's first child takes the click, and the ad's link is served from the backend's
        // own port.
        banner.getChildAt(0).performClick()
        waitFor("ad's page") {
            (activity.getCurrentFragment() as? WebViewFragment)?.view?.findViewById<WebView>(R.id.web_view)
                ?.let { shadowOf(it).lastLoadedUrl } == "http://localhost:${standIn.port}/lind-foods"
        }
        waitFor("tap recorded") { ("click" to "banner_ad") in events() }
        activity.onBackPressedDispatcher.onBackPressed()

        // Closing hides the banner at once, with no wait.
        banner.findViewById<View>(R.id.close_button).performClick()
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun eventWithoutAdShowsTheLogo() {
        // Removing every ad for container 101 before the tab loads leaves the event without an ad.
        // The iterator allows removal while walking the array.
        standIn.data.getAsJsonArray("ads").iterator().let { ads ->
            while (ads.hasNext()) if (ads.next().asJsonObject.get("container_id").asLong == 101L) ads.remove()
        }
        val (_, more) = moreTab()
        // Both start visible in the layout: the tab's setup shows the one and hides the other.
        waitFor("logo shown, banner hidden") {
            more.binding.logoImage.root.visibility == View.VISIBLE && more.binding.bannerAd.visibility == View.GONE
        }
    }

    /**
     * Measuring, then laying out in a 1000 by 4000 box, makes the RecyclerView bind holders for
     * the positions that fit. A position outside that area has no holder and fails the !!.
     */
    private fun tileView(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tileTitle(list: RecyclerView, position: Int) =
        tileView(list, position).findViewById<TextView>(R.id.tile_title).text.toString()

    /**
     * ViewModelProvider on the fragment returns the same MoreViewModel instance the fragment uses.
     */
    private fun MoreFragment.viewModelHasPassword(): Boolean =
        androidx.lifecycle.ViewModelProvider(this)[MoreViewModel::class.java].hasPassword()
}
