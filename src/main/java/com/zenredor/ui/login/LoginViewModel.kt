/*
 * Holds the login screen's observable state and runs each authentication request on
 * viewModelScope. Most public actions go through launchLoginTask, which sets loadingState to
 * LOADING, awaits a UserService call, maps the returned status enum onto one of the private
 * MutableLiveData fields, and sets IDLE again. Each successful login, whether by password,
 * session, SSO, SAML or email availability, continues into resolveContainer. That step either
 * selects the single available container or signals that the user must pick one. It signs out on
 * token, permission, user or container failures. The UI observes only the LiveData values returned
 * by the getters.
 */
package com.zenredor.ui.login

import amplify.AmplifyRepository
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import applicationusecase.ApplicationUseCase
import at.intros.api.models.newlogin.ChatToken
import user.UserService
import authresult.BadgeResultStatus
import authresult.CreateAccountStatus
import account.EmailCheckStatus
import authresult.LoginStatus
import authresult.NetworkStatus
import app.result.ResultStatus
import authresult.SsoLoginStatus
import authresult.SsoStatus
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
import config.AppProperties
import app.repository.ContainerRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.badge.Labels
import picker.ContainerPickerUseCase
import translations.TranslationsRepository
import app.tracking.CdpTrackingUseCase

/**
 * Central state holder for authentication flows including password login,
 * SSO and badge verification.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val loginInfoProvider: LauncherViewModel,
    private val applicationUseCase: ApplicationUseCase,
    private val cdpTrackingAppInfoUseCase: CdpTrackingUseCase,
    private val loginRepository: UserService,
    private val containerPickerUseCase: ContainerPickerUseCase,
    private val amplifyRepository: AmplifyRepository,
    containerRepository: ContainerRepository,
    translationsRepository: TranslationsRepository,
    private val properties: AppProperties,
) : ViewModel() {
    /**
     * Only two values are ever posted: LOADING while a task runs, and IDLE when it ends or just
     * before container resolution after a successful login.
     */
    enum class LoginState {
        IDLE,
        LOADING,
    }

    companion object

    /**
     * distinctUntilChanged keeps observers from being notified again when the repository re-emits
     * an equal container value.
     */
    val selectedContainerLive = containerRepository.selectedContainerLive().distinctUntilChanged()
    /**
     * Set only by checkEmailRegistered, and only when the check returns SUCCESS.
     */
    private val registeredEmail = MutableLiveData<String>()
    private val registeredEmailLive: LiveData<String> = registeredEmail

    /**
     * These Unit-valued LiveData act as signals. Each assignment notifies observers, and an
     * observer that attaches later still receives the last Unit that was set.
     */
    private val loginSuccessState = MutableLiveData<Unit>()
    private val eventPickState = MutableLiveData<Unit>()
    private val containerSelectedState = MutableLiveData<Unit>()

    private val loginSuccessStateLive: LiveData<Unit> = loginSuccessState
    private val eventPickStateLive: LiveData<Unit> = eventPickState
    private val containerSelectedStateLive: LiveData<Unit> = containerSelectedState

    private val loadingState = MutableLiveData<LoginState>()
    private val loadingStateLive: LiveData<LoginState> = loadingState

    /**
     * Pairs the checked email with whichever non-SUCCESS EmailCheckStatus checkEmailRegistered
     * received.
     */
    private val errorMessage = MutableLiveData<Pair<String, EmailCheckStatus>>()

    /**
     * emailErrorState is written only by checkEmailAvailability. loginErrorMessage is shared by
     * almost every other flow, so one observer sees errors from login, SSO, reset, badge and
     * container resolution alike.
     */
    private val emailErrorState = MutableLiveData<String?>()
    private val loginErrorMessage = MutableLiveData<String?>()
    private val loginErrorMessageLive: LiveData<String?> = loginErrorMessage
    private val emailErrorStateLive: LiveData<String?> = emailErrorState

    private val errorMessageLive: LiveData<Pair<String, EmailCheckStatus>> = errorMessage
    /**
     * Receives true on success from both the password-reset branch and the badge-reminder branch
     * of requestPasswordReset.
     */
    private val resetSentState = MutableLiveData<Boolean>()
    private val resetSentStateLive: LiveData<Boolean> = resetSentState

    private val passwordResetState = MutableLiveData<Pair<String, String>>()
    private val passwordResetStateLive: LiveData<Pair<String, String>> = passwordResetState

    private val passwordAcceptedState = MutableLiveData<Unit>()
    private val passwordAcceptedStateLive: LiveData<Unit> = passwordAcceptedState

    private val passwordErrorState = MutableLiveData<String?>()
    private val passwordErrorStateLive: LiveData<String?> = passwordErrorState

    private val accountCreatedState = MutableLiveData<Unit>()
    private val accountCreatedStateLive: LiveData<Unit> = accountCreatedState

    private val createAccountError = MutableLiveData<String?>()
    private val createAccountErrorLive: LiveData<String?> = createAccountError

    /**
     * Carries the badge outcome together with the badgeId that was checked, for the VERIFIED,
     * BADGE_NOT_FOUND and BADGE_CLAIMED results.
     */
    private val badgeVerificationState = MutableLiveData<Pair<BadgeResultStatus, String>>()
    private val badgeVerificationStateLive: LiveData<Pair<BadgeResultStatus, String>> = badgeVerificationState

    /**
     * Starts as null. startSsoLogin posts either a Triple built locally (false, the issuer, an
     * empty map) or the Triple returned by the repository unchanged.
     */
    private val ssoDialogState = MutableLiveData<Triple<Boolean, String, Any?>?>(null)
    private val ssoDialogStateLive: LiveData<Triple<Boolean, String, Any?>?> = ssoDialogState

    /**
     * Seeded once from applicationUseCase.loginLogoUrl() at construction; no method in this class
     * changes it afterwards.
     */
    private val accessState = MutableLiveData(applicationUseCase.loginLogoUrl())
    /**
     * checkSession sets this to false when it starts and to true after any result, so true means
     * the session check has finished, not that it succeeded.
     */
    private val ssoLoginState = MutableLiveData<Boolean>()

    /**
     * No LiveData type is declared here, so getAccessState hands out the MutableLiveData itself.
     */
    private val accessStateLive = accessState
    private val ssoLoginStateLive: LiveData<Boolean> = ssoLoginState

    /**
     * Error branches read translations.value directly. Until the labels have loaded, every
     * translations.value?. call below yields null, and null is what gets posted.
     */
    private val translations = translationsRepository.translations()

    fun getBadgeVerificationState() = badgeVerificationStateLive

    fun getAccessState() = accessStateLive

    fun getEventPickState() = eventPickStateLive

    fun getSsoLoginState() = ssoLoginStateLive

    fun getSupportUrl() = "https://support.eventapp.example/kb-tickets/new"

    /**
     * Delegates to the injected LauncherViewModel instead of reading properties.
     */
    fun getLoginMode() = loginInfoProvider.loginMode()

    fun getCreateAccountError() = createAccountErrorLive

    fun getAccountCreatedState() = accountCreatedStateLive

    fun getResetSentState() = resetSentStateLive

    fun getEmailErrorState() = emailErrorStateLive

    fun getLoginErrorMessage() = loginErrorMessageLive

    fun getLoginSuccessStateLive() = loginSuccessStateLive

    fun getPasswordErrorState() = passwordErrorStateLive

    fun getPasswordAcceptedState() = passwordAcceptedStateLive

    fun getSsoDialogState() = ssoDialogStateLive

    fun getErrorMessage() = errorMessageLive

    fun getRegisteredEmail() = registeredEmailLive

    fun getPasswordResetState() = passwordResetStateLive

    fun getProperties() = properties

    fun getLoadingState() = loadingStateLive

    fun getContainerSelectedState() = containerSelectedStateLive

    fun getTranslations(): LiveData<Labels> = translations

    /** Checks if SSO configuration is present and flagged as enabled. */
    fun isSsoAvailable(): Boolean {
        // sso is nullable. Comparing with == true turns both a missing config and isEnabled()
        // returning false into false.
        return properties.sso?.isEnabled() == true
    }

    fun isDebugMode(): Boolean = properties.isDebug

    fun isBiometricEnabled(): Boolean = properties.isBiometricEnabled

    /** Whether the properties hold a non-blank IdP issuer value. */
    fun hasIdpIssuer(): Boolean {
        // Null, empty and whitespace-only issuers all count as absent, so an issuer of three
        // spaces returns false.
        return !properties.idpIssuer.isNullOrBlank()
    }

    /**
     * Unlike launchLoginTask, this sets LOADING with no matching IDLE. Loading clears only when a
     * later task or success callback sets IDLE.
     */
    fun showLoading() {
        loadingState.value = LoginState.LOADING
    }

    /** Helper that wraps coroutine-driven login operations with loading state updates. */
    private fun launchLoginTask(block: suspend () -> Unit) {
        // viewModelScope runs on the main dispatcher, which is what allows the direct .value
        // assignments used throughout instead of postValue.
        viewModelScope.launch {
            loadingState.value = LoginState.LOADING
            block()
            // Runs only after block returns. For logins that means after resolveContainer has
            // finished too, so IDLE can be set twice in one task.
            loadingState.value = LoginState.IDLE
        }
    }

    /**
     * Passed with onPasswordError as callbacks to submitPassword; the repository decides which one
     * fires.
     */
    private fun onPasswordSuccess() {
        passwordAcceptedState.value = Unit
    }

    private fun onPasswordError(message: String) {
        passwordErrorState.value = message
    }

    /**
     * edit {} from core-ktx applies the change asynchronously. The repository login calls receive
     * this as a callback and choose when to store the token.
     */
    private fun storeAccessToken(token: String) {
        App.instance.getSecurePreferences().edit {
            putString("ACCESS_TOKEN", token)
        }
    }

    /**
     * Starts its own coroutine, so saving the credentials does not hold up the login call that
     * triggered it. If either token or identityId is null, nothing is saved.
     */
    private fun onChatToken(token: ChatToken) = viewModelScope.launch {
        val accessToken = token.token ?: return@launch
        val identityId = token.identityId ?: return@launch
        amplifyRepository.saveCredentials(accessToken, identityId)
    }

    /** Fetches the available containers and either selects the only one or posts that a pick is needed. */
    private suspend fun resolveContainer() {
        // The result carries a status and a containers list. The list is read below only on the
        // two statuses that do not return early.
        val containerResult = containerPickerUseCase.getContainers()

        when (containerResult.status) {
            // A network error is treated like success here: app info is tracked and the container
            // count is still checked.
            ResultStatus.SUCCESS, ResultStatus.NETWORK_ERROR -> {
                cdpTrackingAppInfoUseCase.trackAppInfo()
            }

            // Each failure branch posts a message, signs the user out and returns before any pick
            // or selection signal is posted.
            ResultStatus.TOKEN_EXPIRED -> {
                loginErrorMessage.value = "Unable to get user token, Please try later."
                applicationUseCase.signOut()
                return
            }

            ResultStatus.PERMISSIONS_ERROR -> {
                loginErrorMessage.value = "Unable to get permissions, Please try later."
                applicationUseCase.signOut()
                return
            }

            ResultStatus.USER_ERROR -> {
                loginErrorMessage.value = "Unable to get user data, Please try later."
                applicationUseCase.signOut()
                return
            }

            ResultStatus.NO_CURRENT_CONTAINER -> {
                loginErrorMessage.value = "Unable to get container, Please try later."
                applicationUseCase.signOut()
                return
            }
        }

        // Any count other than exactly one, including zero, asks the user to pick. For example, 3
        // containers post eventPickState, while 1 container is selected automatically and
        // containerSelectedState is posted.
        if (containerResult.containers.size != 1) {
            eventPickState.value = Unit
            return
        }

        // Index 0 is always present here because the size check above allows exactly one container
        // through.
        val containerId = containerResult.containers[0].id
        containerPickerUseCase.selectContainer(containerId)
        containerSelectedState.value = Unit
    }

    /** Shared helper for password-based login before running a success callback. */
    private suspend fun loginWithPassword(
        username: String,
        password: String,
        onSuccess: suspend () -> Unit
    ) {
        // storeAccessToken and onChatToken are handed over as function references so the
        // repository can persist tokens during the login.
        when (loginRepository.loginWithPassword(username, password, ::storeAccessToken, ::onChatToken)) {
            LoginStatus.SUCCESS -> {
                onSuccess()
            }

            LoginStatus.LOGIN_PASSWORD_INVALID -> {
                // These three messages come from the translated labels and are null if
                // translations have not loaded; only UNKNOWN uses fixed text.
                loginErrorMessage.value = translations.value?.passwordInvalidMessage()
            }

            LoginStatus.USER_NOT_FOUND -> {
                loginErrorMessage.value = translations.value?.userNotFoundMessage()
            }

            LoginStatus.TOO_MANY_REQUESTS -> {
                loginErrorMessage.value = translations.value?.tooManyRequestsMessage()
            }

            LoginStatus.UNKNOWN -> {
                loginErrorMessage.value = "Unknown error occurred."
            }
        }
    }

    /**
     * The result arrives through the two callbacks rather than a returned status, so nothing here
     * inspects the outcome.
     */
    fun submitNewPassword(password: String) = launchLoginTask {
        loginRepository.submitPassword(
            password,
            ::onPasswordSuccess,
            ::onPasswordError
        )
    }

    /**
     * Creates the account and then logs in with the same credentials. If that login fails, the
     * error lands in loginErrorMessage, not createAccountError.
     */
    fun createAccount(email: String, password: String, badgeId: String) = launchLoginTask {
        when (loginRepository.createAccount(email, password, badgeId)) {
            CreateAccountStatus.SUCCESS -> {
                // Posted before the login attempt, so observers see account creation even if the
                // following login fails.
                accountCreatedState.value = Unit
                loginWithPassword(email, password) {
                    // Setting IDLE before resolveContainer stops the loading indicator while
                    // containers are fetched. This path posts accountCreatedState but not
                    // loginSuccessState.
                    loadingState.value = LoginState.IDLE
                    resolveContainer()
                }
            }

            CreateAccountStatus.WRONG_COMBO -> {
                createAccountError.value = translations.value?.wrongComboMessage()
            }

            CreateAccountStatus.ERROR -> {
                createAccountError.value = "Create account error."
            }

            CreateAccountStatus.ERROR_NETWORK -> {
                createAccountError.value = "Create account network error."
            }
        }
    }

    /**
     * Same sequence as the createAccount success path, except that loginSuccessState is posted
     * first.
     */
    fun loginWithEmail(email: String, password: String) = launchLoginTask {
        loginWithPassword(email, password) {
            loginSuccessState.value = Unit
            loadingState.value = LoginState.IDLE
            resolveContainer()
        }
    }

    fun checkSession() = launchLoginTask {
        ssoLoginState.value = false
        // The lambda stores whatever token the session check yields.
        when (loginRepository.checkSession { storeAccessToken(it) }) {
            LoginStatus.SUCCESS -> {
                loginSuccessState.value = Unit
                loadingState.value = LoginState.IDLE
                resolveContainer()
            }

            LoginStatus.TOO_MANY_REQUESTS -> {
                loginErrorMessage.value = translations.value?.tooManyRequestsMessage()
            }

            else -> {
                //doNothing
            }
        }
        ssoLoginState.value = true
    }

    /**
     * The container id, provider id and IdP name all come from AppProperties rather than from the
     * caller.
     */
    fun loginWithProprietarySso(authorizationToken: String) = launchLoginTask {
        when (loginRepository.loginWithProprietarySso(
            authorizationToken,
            properties.defaultContainerId,
            properties.ssoProviderId,
            properties.ssoIdpName,
            ::storeAccessToken
        )) {
            SsoStatus.SUCCESS -> {
                // Unlike the password paths, no loginSuccessState is posted and IDLE is not set
                // early, so loading stays on through container resolution.
                resolveContainer()
            }

            SsoStatus.NOT_VALID -> {
                loginErrorMessage.value = translations.value?.notValidMessage()
            }

            SsoStatus.ERROR -> {
                loginErrorMessage.value = "SSO Proprietary error"
            }

            SsoStatus.NETWORK_ERROR -> {
                loginErrorMessage.value = "SSO Proprietary network error."
            }
        }
    }

    /**
     * Mirrors loginWithProprietarySso, but sends a username and password instead of an
     * authorization token and passes no container id.
     */
    fun loginWithSsoEmail(username: String, password: String) = launchLoginTask {
        when (loginRepository.loginWithSsoEmail(
            username,
            password,
            properties.ssoProviderId,
            properties.ssoIdpName,
            ::storeAccessToken
        )) {
            SsoStatus.SUCCESS -> {
                resolveContainer()
            }

            SsoStatus.NOT_VALID -> {
                loginErrorMessage.value = translations.value?.notValidMessage()
            }

            SsoStatus.ERROR -> {
                loginErrorMessage.value = "SSO email/pass error"
            }

            SsoStatus.NETWORK_ERROR -> {
                loginErrorMessage.value = "SSO email/pass network error."
            }
        }
    }

    /**
     * Only the token and the storage callback are passed; the outcome mapping matches the other
     * SSO flows apart from the fixed error texts.
     */
    fun loginWithSamlToken(authorizationToken: String) = launchLoginTask {
        when (loginRepository.loginWithSaml(authorizationToken, ::storeAccessToken)) {
            SsoStatus.SUCCESS -> resolveContainer()

            SsoStatus.NOT_VALID -> {
                loginErrorMessage.value = translations.value?.notValidMessage()
            }

            SsoStatus.ERROR -> {
                loginErrorMessage.value = "SSO SAML error"
            }

            SsoStatus.NETWORK_ERROR -> {
                loginErrorMessage.value = "SSO SAML network error."
            }
        }
    }

    fun requestPasswordReset(email: String, badgeReminder: Boolean) = launchLoginTask {
        // badgeReminder picks the request: false sends a password reset, true sends a badge reminder.
        // Both post true to resetSentState on success.
        if (!badgeReminder) {
            when (loginRepository.requestPasswordReset(email)) {

                NetworkStatus.SUCCESS -> {
                    resetSentState.value = true
                }

                NetworkStatus.ERROR -> {
                    loginErrorMessage.value = "Password reset error."
                }

                NetworkStatus.TOO_MANY_REQUESTS -> {
                    // Only the rate-limit case uses a translated message; the other failures post
                    // fixed text.
                    loginErrorMessage.value = translations.value?.tooManyRequestsMessage()
                }

                NetworkStatus.ERROR_NETWORK -> {
                    loginErrorMessage.value = "Password reset network error."
                }
            }
        } else {

            when (loginRepository.sendBadgeReminder(email)) {

                NetworkStatus.SUCCESS -> {
                    resetSentState.value = true
                }

                NetworkStatus.ERROR -> {
                    loginErrorMessage.value = "Badge reminder error."
                }

                NetworkStatus.TOO_MANY_REQUESTS -> {
                    loginErrorMessage.value = translations.value?.tooManyRequestsMessage()
                }

                NetworkStatus.ERROR_NETWORK -> {
                    loginErrorMessage.value = "Badge reminder network error."
                }
            }
        }
    }

    fun startSsoLogin() = launchLoginTask {
        // When an IdP is configured, the repository is never called. A non-null issuer is posted
        // with false and an empty map; a null issuer posts an error instead.
        if (loginInfoProvider.isIdpConfigured()) {
            val issuer = loginInfoProvider.idpIssuer()
            if (issuer != null) {
                ssoDialogState.value = Triple(false, issuer, mapOf<String, Any>())
            } else {
                loginErrorMessage.value = "SSO IDP issuer is missing."
            }
            return@launchLoginTask
        }

        // The result pairs a status with a nullable Triple; on success that Triple is posted to
        // ssoDialogState as is.
        val result = loginRepository.getSSOLoginInfo()
        when (result.first) {
            SsoLoginStatus.SUCCESS -> {
                ssoDialogState.value = result.second
            }

            SsoLoginStatus.SSO_MISSING -> {
                loginErrorMessage.value = "SSO login is missing."
            }

            SsoLoginStatus.ERROR -> {
                // On ERROR and NETWORK_ERROR the message is the Triple's second element, so a null
                // Triple posts a null message.
                loginErrorMessage.value = result.second?.second
            }

            SsoLoginStatus.NETWORK_ERROR -> {
                loginErrorMessage.value = result.second?.second
            }
        }
    }

    /**
     * Three outcomes go to badgeVerificationState with the badgeId attached. Rate-limit and error
     * outcomes go to loginErrorMessage instead.
     */
    fun verifyBadge(badgeId: String, email: String) = launchLoginTask {
        when (loginRepository.verifyBadge(badgeId, email)) {

            BadgeResultStatus.VERIFIED -> {
                badgeVerificationState.value = Pair(BadgeResultStatus.VERIFIED, badgeId)
            }

            BadgeResultStatus.BADGE_NOT_FOUND -> {
                badgeVerificationState.value = Pair(BadgeResultStatus.BADGE_NOT_FOUND, badgeId)
            }

            BadgeResultStatus.BADGE_CLAIMED -> {
                badgeVerificationState.value = Pair(BadgeResultStatus.BADGE_CLAIMED, badgeId)
            }

            BadgeResultStatus.TOO_MANY_REQUESTS -> {
                loginErrorMessage.value = translations.value?.tooManyRequestsMessage()
            }

            BadgeResultStatus.ERROR -> {
                loginErrorMessage.value = "Badge verification error"
            }

            BadgeResultStatus.ERROR_NETWORK -> {
                loginErrorMessage.value = "Badge verification network error."
            }
        }
    }

    fun checkEmailRegistered(email: String) = launchLoginTask {
        val result = loginRepository.checkEmail(email)
        when (result) {
            EmailCheckStatus.SUCCESS -> {
                registeredEmail.value = email
            }

            else -> {
                // Every non-SUCCESS status is reported together with the email that was checked,
                // so observers can tell which address failed.
                errorMessage.value = Pair(email, result)
            }
        }
    }

    fun checkEmailAvailability(email: String) = launchLoginTask {
        val subTypeId = null
        // defaultContainerId is a string. A numeric value such as "42" becomes 42L, and any value
        // that does not parse, such as "abc", falls back to 0L.
        val containerId = properties.defaultContainerId.toLongOrNull() ?: 0L
        val containerTypeId = properties.containerTypeId
        val containerSubtypeId = properties.containerSubtypeId
        // The translated rate-limit text is read once, before the call, and handed to the
        // repository to use as its message.
        val tooManyRequestsMsg = translations.value?.tooManyRequestsMessage()

        val result = loginRepository.checkEmailAvailability(
            email,
            containerId,
            containerTypeId,
            subTypeId,
            containerSubtypeId,
            tooManyRequestsMsg,
            ::storeAccessToken
        )
        // result.first has three cases. True runs the same success sequence as loginWithEmail,
        // false means result.second holds an error text, and the remaining null case is treated as
        // the email already existing.
        when (result.first) {
            true -> {
                loginSuccessState.value = Unit
                loadingState.value = LoginState.IDLE
                resolveContainer()
            }
            false -> {
                // orEmpty keeps a null text from matching. The substring check is case-sensitive,
                // so "Invalid Email" would fall through to the raw text branch.
                if (result.second.orEmpty().contains("invalid email")) {
                    // When translations are not loaded, the repository's own text is posted
                    // instead.
                    emailErrorState.value = translations.value?.invalidEmailMessage() ?: result.second
                } else {
                    emailErrorState.value = result.second
                }
            }
            else -> {
                // Falls back to fixed text when the translated label is unavailable.
                emailErrorState.value = translations.value?.emailExistsMessage() ?: "Email exists"
            }
        }
    }

}
