/*
 * Picks the launcher's next screen from the stored session and answers login's questions about its
 * setup. route sets exactly one of loginModeState, navigateToMain or navigateToLogin, which
 * screens observe. The login settings are read from string resources on every call.
 */
package com.zenredor.ui.launcher

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.badge.Labels
import com.zenredor.App
import com.zenredor.R
import config.AppProperties
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Decides where the app starts: the main screen for a stored session on an event, the event
 * picker for a session without one, else the login of the configured [LoginMode]. One instance
 * serves the process (the application's module provides it); login reads its login settings.
 */
class LauncherViewModel(private val properties: AppProperties) : ViewModel() {

    /**
     * UNKNOWN covers any login_mode string that names none of the other values.
     */
    enum class LoginMode { REGULAR, SSO, SSO_PASS, UNKNOWN }

    // Not viewModelScope: the launcher's store clears this shared instance when it finishes.
    private val scope = MainScope()

    private val _badgeInfo = MutableLiveData(
        Labels(title = App.instance.getString(R.string.launcher_loading), contactLabel = App.instance.getString(R.string.launcher_contact))
    )
    val badgeInfo: LiveData<Labels> = _badgeInfo

    val loginModeState = MutableLiveData<LoginMode>()
    val navigateToMain = MutableLiveData<Unit>()
    val navigateToLogin = MutableLiveData<Unit>()
    val errorMessage = MutableLiveData<String>()
    val spinnerColor: LiveData<Int?> = MutableLiveData(properties.primaryColor)

    /** Routing, started once the update check lets the launcher go on. */
    val routingJob: Job
        get() = scope.launch(start = CoroutineStart.LAZY) { route() }

    /**
     * Runs only inside the lazy job that routingJob builds, on the main thread. Each read of
     * routingJob builds a new job, so starting two of them routes twice.
     */
    private fun route() {
        val prefs = App.instance.getSecurePreferences()
        when {
            // A blank or missing token shows the login for the configured mode, whatever event id
            // is stored.
            prefs.getString(ACCESS_TOKEN, null).isNullOrBlank() -> loginModeState.value = loginMode()
            // With a token and event id 5, the main screen opens; with 0 or no id, navigateToLogin
            // fires.
            prefs.getLong(CONTAINER_ID, 0L) > 0L -> navigateToMain.value = Unit
            else -> navigateToLogin.value = Unit
        }
    }

    /** The login the app is set up for ([R.string.login_mode]); an unknown setting is UNKNOWN. */
    fun loginMode(): LoginMode =
        LoginMode.values().firstOrNull { it.name == App.instance.getString(R.string.login_mode) } ?: LoginMode.UNKNOWN

    /**
     * A blank issuer string counts as no issuer.
     */
    fun idpIssuer(): String? = App.instance.getString(R.string.idp_issuer).ifBlank { null }

    fun isIdpConfigured(): Boolean = idpIssuer() != null

    companion object {
        const val ACCESS_TOKEN = "ACCESS_TOKEN"
        const val CONTAINER_ID = "CONTAINER_ID"
    }
}
