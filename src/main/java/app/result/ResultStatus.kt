package app.result

/** Outcome of loading the user's events (containers) or entering one. */
enum class ResultStatus { SUCCESS, NETWORK_ERROR, TOKEN_EXPIRED, PERMISSIONS_ERROR, USER_ERROR, NO_CURRENT_CONTAINER }
