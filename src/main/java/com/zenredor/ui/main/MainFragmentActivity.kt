package com.zenredor.ui.main

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import app.base.BaseActivity
import app.base.BaseFragment
import com.zenredor.R
import com.zenredor.ui.login.LoginActivity
import com.zenredor.ui.main.other.webvew.WebViewFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The main screen after login: hosts the tabs of the chosen event and opens the screens that
 * they and the other screens ask for, each over the previous one in main_container, so that
 * back returns to it.
 */
@AndroidEntryPoint(BaseActivity::class)
class MainFragmentActivity : Hilt_MainFragmentActivity() {

    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBackPressed()
        })
    }

    /** The screen on top of main_container. */
    fun getCurrentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.main_container)

    /** Shows [fragment] over the current screen; back returns to the current one. */
    fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        getCurrentFragment()?.let { transaction.hide(it) }
        transaction.add(R.id.main_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** Leaves the screen on top: back to the one below it, or out of the app from the tabs. */
    fun handleBack() {
        hideKeyboard()
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /** The system back: the screen on top may handle it first (e.g. close its search). */
    fun handleBackPressed() {
        if ((getCurrentFragment() as? BaseFragment)?.handleBackPressed() != true) {
            handleBack()
        }
    }

    /** After logout or account deletion: the login screen, with nothing to go back to. */
    fun navigateToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /** Asks for the right to post notifications, which exists from Android 13 on. */
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /** Shows the page at [url] (a PDF in the PDF view) under [title]. */
    fun openWebPage(url: String?, title: String?) {
        showFragment(WebViewFragment().apply { arguments = bundleOf("url" to url, "title" to title) })
    }

    fun openUrl(url: String?, title: String) = openWebPage(url, title)

    // --- schedule tab (app/tabswitcher/ScheduleFragment) ---

    /** Opens the card sheet (the main menu the schedule's promo bar leads to); no file in the tree holds that screen yet. */
    fun showCardSheet() {
    }
}
