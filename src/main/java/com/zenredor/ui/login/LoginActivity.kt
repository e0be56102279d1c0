/*
 * Hosts the login navigation graph and, once login is done, swaps the whole task for the main
 * activity. The view model drives most of it: the selected container's theme colors the status
 * bar, its loading state shows or hides the loading UI, a container selection opens the main
 * screen, and a password-reset result shows a message and then opens a URL in a Custom Tab. A
 * fragment result under "event-picker" whose "successful-login" is true triggers the same
 * main-screen launch. An UNKNOWN login mode cancels the activity instead of building a graph.
 */
package com.zenredor.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.binding.ActivityLoginBinding
import app.ui.TypefaceApplier.applyTypeface
import app.ui.hideKeyboard
import app.ui.navigateSafely
import app.ui.observeOnce
import app.ui.parseColorOrDefault
import app.ui.applyStatusBarColor
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.launcher.LauncherViewModel
import com.zenredor.ui.login.regular.LoginDirections
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_LoginActivity as a subclass of LoginBaseActivity, and this class extends
 * that generated type.
 */
@AndroidEntryPoint(LoginBaseActivity::class)
class LoginActivity : Hilt_LoginActivity() {
    /**
     * Assigned only in createContentView, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityLoginBinding
    private val viewModel by viewModels<LoginViewModel>()

    override fun createContentView(): View {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        // The status bar follows the container theme.
        viewModel.selectedContainerLive.observe(this) { containerInfo ->
        containerInfo?.theme?.primaryColor.parseColorOrDefault().let {
            window.applyStatusBarColor(it)
        }
        }
        return binding.getRoot()
    }

    override fun initViews() {
        setupNavigation()
        // Tapping the container background dismisses the soft keyboard.
        binding.container.setOnClickListener {
            binding.getRoot().hideKeyboard()
        }
        applyTypeface(App.instance.latoRegular, binding.messageText)

        viewModel.loadingState.observe(this) { state ->
            when (state) {
                LoginViewModel.LoginState.LOADING -> {
                    showLoading()
                }

                LoginViewModel.LoginState.IDLE -> {
                    hideLoading()
                }

                // A null state changes nothing, so the loading UI stays as it was.
                null -> {
                }
            }
        }

        // observeOnce means only the first emission opens the main screen. The launch
        // intent's extras are forwarded, and CLEAR_TASK with NEW_TASK leaves the main activity as
        // the only one in the task.
        viewModel.containerSelectedState.observeOnce(this) { _ ->
            val intent = Intent(this, MainFragmentActivity::class.java)
                .putExtras(this.intent)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
        // The pair's first value is the message shown in messageText, and its second is the URL
        // string that the Custom Tab opens.
        viewModel.passwordResetState.observeOnce(this) {
            binding.messageText.setText(it.first)
            val customTabsIntent = CustomTabsIntent.Builder().build()
            // Because this runs in lifecycleScope, destroying the activity before the 5000 ms pass
            // cancels the delay, and then the URL is never opened.
            binding.messageView.showForDuration(
                lifecycleScope,
                5000L
            ) { customTabsIntent.launchUrl(this, Uri.parse(it.second)) }
        }
    }

    private fun setupNavigation() {
        val host: NavHostFragment = this.supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = host.findNavController()
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.login)
        when (viewModel.loginMode) {
            // All three known modes share the same start destination, login_fragment.
            LauncherViewModel.LoginMode.REGULAR,
            LauncherViewModel.LoginMode.SSO,
            LauncherViewModel.LoginMode.SSO_PASS -> {
                graph.setStartDestination(R.id.login_fragment)
                navController.graph = graph
            }

            LauncherViewModel.LoginMode.UNKNOWN -> {
                // No graph is set on this path, and the caller receives RESULT_CANCELED.
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this activity as the lifecycle owner, results are delivered only while it is at
        // least STARTED.
        supportFragmentManager.setFragmentResultListener(
            "event-picker", this
        ) { _, b ->
            if (b.getBoolean("successful-login", false)) {
                val intent = Intent(this, MainFragmentActivity::class.java)
                    .putExtras(this.intent)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
        }
        // The value is false when the extra is absent, so navigation happens only when the
        // launcher sets it to true.
        val startEventPicker = intent.getBooleanExtra("start-event-picker", false)
        val host: NavHostFragment = this.supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = host.navController
        navController.setGraph(R.navigation.login)
        if (startEventPicker) {
            navController.navigateSafely(LoginDirections.create())
        }
    }
}
