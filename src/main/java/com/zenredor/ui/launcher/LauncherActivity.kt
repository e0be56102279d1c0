package com.zenredor.ui.launcher

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import databinding.ActivityLauncherBinding
import app.ui.TypefaceApplier
import app.ui.applyStatusBarColor
import app.ui.applyTint
import app.ui.observeOnce
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.login.LoginActivity
import com.zenredor.ui.main.MainFragmentActivity
import helpers.AppUpdateChecker
import helpers.Snackbars
import app.dialog.AlertDialogBuilder
import config.AppProperties
import kotlinx.coroutines.Job
import dagger.hilt.android.AndroidEntryPoint
import pl.droidsonroids.gif.GifDrawable

/**
 * Launcher screen.
 *
 * Displays a loading spinner, checks for app updates and routes to the login
 * or main screen depending on the events emitted by [LauncherViewModel].
 *
 * This activity uses ViewBinding for type-safe view access.
 */
@AndroidEntryPoint(LauncherBaseActivity::class)
class LauncherActivity : Hilt_LauncherActivity() {

    private lateinit var binding: ActivityLauncherBinding
    private val updateChecker by lazy { createUpdateChecker() }

    private val viewModel: LauncherViewModel by viewModels()

    private fun createUpdateChecker() = AppUpdateChecker(this)

    private fun onUpdateCheckSuccessful(): Job {
        return viewModel.routingJob
    }

    private fun onUpdateCheckFailed() {
        val contentRoot = findViewById<View>(R.id.launcher_root)
        Snackbars.show(this, contentRoot, "Application update failed.")
    }

    /**
     * Cancelling the update closes the launcher without routing anywhere.
     */
    private fun onUpdateCheckCanceled() {
        finish()
    }

    /**
     * Display loading spinner animation with loading label.
     *
     * Loads and plays animated GIF spinner, sets the loading label and its typeface,
     * and colors the spinner and window with the given color.
     *
     * @param brandColor Optional color override for spinner (null uses the configured primary color)
     */
    private fun showSpinner(brandColor: Int? = null) {
        // set up loading label
        binding.loadingLabel.text = viewModel.badgeInfo.value?.title
        val typeface = App.instance.latoBold
        TypefaceApplier.applyTypeface(typeface,
            binding.loadingLabel
        )
        // Any failure here, such as a missing asset, is only logged, and the label set above
        // stays.
        try {
            // set up loading spinner
            val spinnerGif = GifDrawable(assets, "new_spinner_animation.gif")
            spinnerGif.setSpeed(20000.0f)

            val color = brandColor ?: AppProperties.getInstance().primaryColor
            binding.spinnerImage.setImageDrawable(spinnerGif)
            spinnerGif.applyTint(color)
            binding.brandImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            window.applyStatusBarColor(color)

            spinnerGif.start()
        } catch (t: Throwable) {
            Log.d("LauncherActivity", "Error when setting up progress view", t)
        }
    }

    private fun observeViewModel() {
        // Each navigation or error event is handled at most once through observeOnce.
        viewModel.loginModeState.observeOnce(this) { state -> handleLoginState(state) }
        viewModel.navigateToMain.observeOnce(this) { navigateToMain() }
        viewModel.navigateToLogin.observeOnce(this) { navigateToLogin() }
        viewModel.errorMessage.observeOnce(this) { msg -> showError(msg) }
        // Unlike the one-shot events above, every spinnerColor emission re-runs showSpinner, which
        // creates and tints a new GIF each time.
        viewModel.spinnerColor.observe(this) { color -> showSpinner(color) }
    }

    private fun handleLoginState(loginMode: LauncherViewModel.LoginMode) {
        when (loginMode) {
            LauncherViewModel.LoginMode.UNKNOWN -> {
                val builder = AlertDialogBuilder.Builder(this)
                builder.setMessage("SSO login not available! Please contact support")
                // Pressing the button finishes the launcher. The label is null while badgeInfo has
                // no value.
                builder.setPositiveButton(viewModel.badgeInfo.value?.contactLabel, object : AlertDialogBuilder.OnClickListener {
                    override fun onClick() {
                        finish()
                    }
                })
                builder.show(null, null, null)
            }

            else -> {
                val intent = Intent(this, LoginActivity::class.java)
                // The SSO path opens login without the event picker, while navigateToLogin asks
                // for it.
                intent.putExtras(bundleOf("start-event-picker" to false))
                startActivity(intent)
                finish()
            }
        }
    }

    private fun navigateToMain() {
        val activityClass = MainFragmentActivity::class.java
        // Forwards every extra the launcher was started with to the main screen.
        val target = Intent(this, activityClass).putExtras(intent)
        // Clearing the task means Back from the main screen does not return to the launcher or
        // earlier screens.
        target.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(target)
        finish()
    }

    private fun navigateToLogin() {
        val activityClass = LoginActivity::class.java
        val target = Intent(this, activityClass)
        target.putExtras(
            bundleOf(
                "start-event-picker" to true
            )
        )
        startActivity(target)
        finish()
    }

    private fun showError(message: String) {
        val contentRoot = findViewById<View>(R.id.launcher_root)
        Snackbars.show(this, contentRoot, message)
    }

    /**
     * Handle results from activity launched for update installation.
     *
     * Delegates to update checker for processing completion and error handling.
     *
     * @param requestCode Request code from launch
     * @param resultCode Result status code
     * @param data Result intent data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        updateChecker.handleActivityResult(requestCode, resultCode, this::onUpdateCheckSuccessful, this::onUpdateCheckFailed, this::onUpdateCheckCanceled)
    }

    /**
     * Initialize view, display spinner, and start update checking process.
     *
     * Inflates view, displays spinner, observes the view model and initiates
     * app update check via update checker.
     *
     * @param savedInstanceState Previous saved state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLauncherBinding.inflate(layoutInflater)
        // binding must be assigned here, before showSpinner reads it, because it is lateinit.
        setContentView(binding.root)

        // This runs before the observers are attached, so the configured primary color shows until
        // spinnerColor emits.
        showSpinner()

        observeViewModel()

        // This runs on every onCreate, including recreation after a configuration change, so the
        // check can start again.
        updateChecker.checkForUpdate(this, this::onUpdateCheckSuccessful, this::onUpdateCheckFailed)
    }

    /**
     * Start the update checker's listening when activity becomes visible.
     */
    override fun onStart() {
        super.onStart()
        // Paired with stopListening in onStop, so listening spans only the visible period.
        updateChecker.startListening()
    }

    /**
     * Stop the update checker's listening when activity is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        updateChecker.stopListening()
    }
}
