package account

/** Whether an email has an account: found (activated or not), not found, or the check failed. */
enum class EmailCheckStatus { SUCCESS, EMAIL_FOUND_NOT_ACTIVATED, EMAIL_NOT_FOUND, TOO_MANY_REQUESTS, UNKNOWN }
