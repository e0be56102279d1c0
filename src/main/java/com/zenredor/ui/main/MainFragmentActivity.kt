package com.zenredor.ui.main

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ui.openLink
import com.zenredor.R

/**
 * The main screen after login: hosts the tabs of the chosen event and opens the screens that
 * they and the other screens ask for, each over the previous one in main_container, so that
 * back returns to it.
 */
class MainFragmentActivity : AppCompatActivity() {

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

    /** The system back. */
    fun handleBackPressed() = handleBack()

    fun hideKeyboard() {
        val view = currentFocus ?: window.decorView
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Asks for the right to post notifications, which exists from Android 13 on. */
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /** Opens [url] in the browser; [title] names the page. */
    fun openWebPage(url: String?, title: String?) {
        if (!url.isNullOrBlank()) {
            openLink(url)
        }
    }

    fun openUrl(url: String?, title: String) = openWebPage(url, title)
}
