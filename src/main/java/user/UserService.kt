/*
 * Declares the sign-in and account calls against the backend, each reporting its outcome as a
 * status value. Calls that start a session don't store the token themselves. They pass it to an
 * onToken callback before returning, so the caller decides where to keep it.
 */
package user

import account.EmailCheckStatus
import at.intros.api.models.newlogin.ChatToken
import authresult.BadgeResultStatus
import authresult.CreateAccountStatus
import authresult.LoginStatus
import authresult.NetworkStatus
import authresult.SsoLoginStatus
import authresult.SsoStatus

/**
 * The user's account on the backend: sign-in and related calls.
 */
interface UserService {
    /** On success hands the session token (and the chat token, when there is one) to the callbacks. */
    suspend fun loginWithPassword(
        username: String,
        password: String,
        onToken: (String) -> Unit,
        onChatToken: (ChatToken) -> Unit,
    ): LoginStatus

    /** Checks a new password against the backend's rules: onSuccess, or onError with the reason. */
    suspend fun submitPassword(password: String, onSuccess: () -> Unit, onError: (String) -> Unit)

    /**
     * UserServiceImpl sends a blank badgeId as no badge; the email is trimmed and the password is
     * not.
     */
    suspend fun createAccount(email: String, password: String, badgeId: String): CreateAccountStatus

    /** A session without an email (guest access). */
    suspend fun checkSession(onToken: (String) -> Unit): LoginStatus

    /**
     * Single sign-on with the provider's token for the event containerId; ssoProviderId and
     * ssoIdpName may be null. Only on success does onToken receive the session token.
     */
    suspend fun loginWithProprietarySso(
        token: String,
        containerId: String,
        ssoProviderId: String?,
        ssoIdpName: String?,
        onToken: (String) -> Unit,
    ): SsoStatus

    /**
     * Sign-in with a username and password through the single sign-on provider; the status and
     * token rules are the same as for loginWithProprietarySso.
     */
    suspend fun loginWithSsoEmail(
        username: String,
        password: String,
        ssoProviderId: String?,
        ssoIdpName: String?,
        onToken: (String) -> Unit,
    ): SsoStatus

    /**
     * SAML sign-on from the provider's token; only on success is the token passed on.
     */
    suspend fun loginWithSaml(token: String, onToken: (String) -> Unit): SsoStatus

    /**
     * Reports only whether the backend accepted the request; no token is involved.
     */
    suspend fun requestPasswordReset(email: String): NetworkStatus

    suspend fun sendBadgeReminder(email: String): NetworkStatus

    /** (status, (isSso, issuer, fields name to label)) of the single sign-on provider; on error the issuer slot holds the message. */
    suspend fun getSSOLoginInfo(): Pair<SsoLoginStatus, Triple<Boolean, String, Any?>?>

    /**
     * Checks that the badge and email belong together; the status tells an unknown badge from one
     * already claimed.
     */
    suspend fun verifyBadge(badgeId: String, email: String): BadgeResultStatus

    /**
     * Tells whether the email has an account and whether it is activated.
     */
    suspend fun checkEmail(email: String): EmailCheckStatus

    /** Guest sign-in by email: (true, null) signed in, (false, message) refused, (null, _) the email has an account. */
    suspend fun checkEmailAvailability(
        email: String,
        containerId: Long,
        containerTypeId: String?,
        subTypeId: String?,
        containerSubtypeId: String?,
        tooManyRequestsMessage: String?,
        onToken: (String) -> Unit,
    ): Pair<Boolean?, String?>
}
