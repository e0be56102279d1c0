/*
 * Implements UserService over RestApi by mapping each NetworkResponse to the status the screens
 * expect. A success usually needs an access token in its body, and a success without one counts as
 * a failure. Errors are told apart by HTTP status code, read through the status extension. A null
 * status means the error had no HTTP code, which most mappings treat as a network failure. Emails
 * and usernames are trimmed before sending; passwords never are.
 */
package user

import account.EmailCheckStatus
import app.api.RestApi
import at.intros.api.NetworkResponse
import at.intros.api.models.newlogin.BodyResponseNewLogin
import at.intros.api.models.newlogin.ChatToken
import authresult.BadgeResultStatus
import authresult.CreateAccountStatus
import authresult.LoginStatus
import authresult.NetworkStatus
import authresult.SsoLoginStatus
import authresult.SsoStatus

class UserServiceImpl(
    private val restApi: RestApi,
) : UserService {

    /**
     * Null unless the error is an HttpError, so a null status marks an error without an HTTP
     * response code.
     */
    private val NetworkResponse.Error.status get() = (this as? NetworkResponse.Error.HttpError)?.statusCode

    override suspend fun loginWithPassword(
        username: String,
        password: String,
        onToken: (String) -> Unit,
        onChatToken: (ChatToken) -> Unit,
    ): LoginStatus = when (val response = restApi.loginWithPassword(username.trim(), password)) {
        is NetworkResponse.Success -> response.data?.accessToken?.let { token ->
            onToken(token)
            // The chat token is optional, and its absence does not fail the sign-in. response.data
            // is non-null here because accessToken was read from it.
            response.data.chatToken?.let(onChatToken)
            LoginStatus.SUCCESS
        } ?: LoginStatus.UNKNOWN
        is NetworkResponse.Error -> when (response.status) {
            // 401 and 403 both mean wrong credentials; any other code, or no code at all, gives
            // UNKNOWN.
            401, 403 -> LoginStatus.LOGIN_PASSWORD_INVALID
            404 -> LoginStatus.USER_NOT_FOUND
            429 -> LoginStatus.TOO_MANY_REQUESTS
            else -> LoginStatus.UNKNOWN
        }
    }

    /**
     * Exactly one callback runs. onSuccess runs only when the body says the password is valid. A
     * missing body or an invalid password calls onError with the body's message, or with an empty
     * string when there is none.
     */
    override suspend fun submitPassword(password: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        when (val response = restApi.checkPassword(password)) {
            is NetworkResponse.Success ->
                if (response.data?.isPasswordValid() == true) onSuccess() else onError(response.data?.errorMessage.orEmpty())
            is NetworkResponse.Error -> onError(response.message)
        }
    }

    /**
     * A blank badgeId becomes null, so no badge is sent.
     */
    override suspend fun createAccount(email: String, password: String, badgeId: String): CreateAccountStatus =
        when (val response = restApi.createAccount(email.trim(), password, badgeId.ifBlank { null })) {
            is NetworkResponse.Success -> CreateAccountStatus.SUCCESS
            is NetworkResponse.Error -> when (response.status) {
                // 404 and 409 both mean the email and badge don't go together. A null status,
                // meaning no HTTP response, is a network error.
                404, 409 -> CreateAccountStatus.WRONG_COMBO
                null -> CreateAccountStatus.ERROR_NETWORK
                else -> CreateAccountStatus.ERROR
            }
        }

    /**
     * Follows the same token rule as password sign-in: a success without an access token is
     * UNKNOWN. 429 is the only error code told apart.
     */
    override suspend fun checkSession(onToken: (String) -> Unit): LoginStatus =
        when (val response = restApi.anonymousLogin()) {
            is NetworkResponse.Success -> response.data?.accessToken?.let { onToken(it); LoginStatus.SUCCESS } ?: LoginStatus.UNKNOWN
            is NetworkResponse.Error -> if (response.status == 429) LoginStatus.TOO_MANY_REQUESTS else LoginStatus.UNKNOWN
        }

    /**
     * Shared by the three SSO calls, so they map results alike. A success without a token is
     * ERROR. 401, 403 and 404 all mean the SSO credentials were refused.
     */
    private fun ssoStatus(response: NetworkResponse<BodyResponseNewLogin>, onToken: (String) -> Unit): SsoStatus =
        when (response) {
            is NetworkResponse.Success -> response.data?.accessToken?.let { onToken(it); SsoStatus.SUCCESS } ?: SsoStatus.ERROR
            is NetworkResponse.Error -> when (response.status) {
                401, 403, 404 -> SsoStatus.NOT_VALID
                null -> SsoStatus.NETWORK_ERROR
                else -> SsoStatus.ERROR
            }
        }

    override suspend fun loginWithProprietarySso(
        token: String,
        containerId: String,
        ssoProviderId: String?,
        ssoIdpName: String?,
        onToken: (String) -> Unit,
    ) = ssoStatus(restApi.ssoLogin("proprietary", token, containerId, ssoProviderId, ssoIdpName), onToken)

    override suspend fun loginWithSsoEmail(
        username: String,
        password: String,
        ssoProviderId: String?,
        ssoIdpName: String?,
        onToken: (String) -> Unit,
    ) = ssoStatus(restApi.ssoEmailLogin(username.trim(), password, ssoProviderId, ssoIdpName), onToken)

    override suspend fun loginWithSaml(token: String, onToken: (String) -> Unit) =
        ssoStatus(restApi.ssoLogin("saml", token), onToken)

    /**
     * Shared by requestPasswordReset and sendBadgeReminder, whose successful answers carry no
     * body.
     */
    private fun networkStatus(response: NetworkResponse<Unit>) = when (response) {
        is NetworkResponse.Success -> NetworkStatus.SUCCESS
        is NetworkResponse.Error -> when (response.status) {
            429 -> NetworkStatus.TOO_MANY_REQUESTS
            null -> NetworkStatus.ERROR_NETWORK
            else -> NetworkStatus.ERROR
        }
    }

    override suspend fun requestPasswordReset(email: String) = networkStatus(restApi.requestPasswordReset(email.trim()))

    override suspend fun sendBadgeReminder(email: String) = networkStatus(restApi.sendBadgeReminder(email.trim()))

    /**
     * On success, a missing issuer means no SSO is configured. Otherwise it returns whether the
     * SSO is SAML, the issuer, and the fields as a name-to-label map that is empty when absent. On
     * error, 404 also means no SSO. Other errors put the message in the issuer slot, with SAML
     * false and no fields.
     */
    override suspend fun getSSOLoginInfo(): Pair<SsoLoginStatus, Triple<Boolean, String, Any?>?> =
        when (val response = restApi.getSsoLoginInfo()) {
            is NetworkResponse.Success -> {
                val info = response.data
                val issuer = info?.get("issuer")?.asString
                if (issuer == null) {
                    SsoLoginStatus.SSO_MISSING to null
                } else {
                    // Each field value is read as text; for example {"email":"E-mail"} becomes
                    // mapOf("email" to "E-mail").
                    val fields = info.getAsJsonObject("fields")?.entrySet()?.associate { it.key to it.value.asString }
                    // SAML counts as true only when the flag is present and true.
                    SsoLoginStatus.SUCCESS to Triple(info.get("saml")?.asBoolean == true, issuer, fields.orEmpty())
                }
            }
            is NetworkResponse.Error -> when (response.status) {
                404 -> SsoLoginStatus.SSO_MISSING to null
                null -> SsoLoginStatus.NETWORK_ERROR to Triple(false, response.message, null)
                else -> SsoLoginStatus.ERROR to Triple(false, response.message, null)
            }
        }

    /**
     * 404 is an unknown badge, 409 a badge already claimed, 429 the rate limit, and null a network
     * error.
     */
    override suspend fun verifyBadge(badgeId: String, email: String): BadgeResultStatus =
        when (val response = restApi.verifyBadge(badgeId.trim(), email.trim())) {
            is NetworkResponse.Success -> BadgeResultStatus.VERIFIED
            is NetworkResponse.Error -> when (response.status) {
                404 -> BadgeResultStatus.BADGE_NOT_FOUND
                409 -> BadgeResultStatus.BADGE_CLAIMED
                429 -> BadgeResultStatus.TOO_MANY_REQUESTS
                null -> BadgeResultStatus.ERROR_NETWORK
                else -> BadgeResultStatus.ERROR
            }
        }

    /**
     * Any success means the email has an account. It counts as not activated only when activated
     * is explicitly false, so a missing flag gives SUCCESS.
     */
    override suspend fun checkEmail(email: String): EmailCheckStatus =
        when (val response = restApi.checkEmail(email.trim())) {
            is NetworkResponse.Success ->
                if (response.data?.get("activated")?.asBoolean == false) EmailCheckStatus.EMAIL_FOUND_NOT_ACTIVATED
                else EmailCheckStatus.SUCCESS
            is NetworkResponse.Error -> when (response.status) {
                404 -> EmailCheckStatus.EMAIL_NOT_FOUND
                429 -> EmailCheckStatus.TOO_MANY_REQUESTS
                else -> EmailCheckStatus.UNKNOWN
            }
        }

    /**
     * subTypeId takes priority; containerSubtypeId is sent only when subTypeId is null. A success
     * without a token gives (false, null).
     */
    override suspend fun checkEmailAvailability(
        email: String,
        containerId: Long,
        containerTypeId: String?,
        subTypeId: String?,
        containerSubtypeId: String?,
        tooManyRequestsMessage: String?,
        onToken: (String) -> Unit,
    ): Pair<Boolean?, String?> =
        when (val response = restApi.guestLogin(email.trim(), containerId, containerTypeId, subTypeId ?: containerSubtypeId)) {
            is NetworkResponse.Success -> response.data?.accessToken?.let { onToken(it); true to null } ?: (false to null)
            is NetworkResponse.Error -> when (response.status) {
                // A null first slot tells the caller the email already has an account, unlike a
                // plain refusal, which is false.
                409 -> null to response.message
                // The caller's tooManyRequestsMessage replaces the backend's message whenever it
                // is given.
                429 -> false to (tooManyRequestsMessage ?: response.message)
                else -> false to response.message
            }
        }
}
