package authresult

/** Outcome of a password (or session) sign-in. */
enum class LoginStatus { SUCCESS, LOGIN_PASSWORD_INVALID, USER_NOT_FOUND, TOO_MANY_REQUESTS, UNKNOWN }

/** Outcome of creating an account. */
enum class CreateAccountStatus { SUCCESS, WRONG_COMBO, ERROR, ERROR_NETWORK }

/** Outcome of a single sign-on login (proprietary token, SSO email and password, SAML). */
enum class SsoStatus { SUCCESS, NOT_VALID, ERROR, NETWORK_ERROR }

/** Outcome of asking the backend how single sign-on is set up. */
enum class SsoLoginStatus { SUCCESS, SSO_MISSING, ERROR, NETWORK_ERROR }

/** Outcome of a mail request (password reset, badge reminder). */
enum class NetworkStatus { SUCCESS, ERROR, TOO_MANY_REQUESTS, ERROR_NETWORK }

/** Outcome of checking a badge id against an email. */
enum class BadgeResultStatus { VERIFIED, BADGE_NOT_FOUND, BADGE_CLAIMED, TOO_MANY_REQUESTS, ERROR, ERROR_NETWORK }
