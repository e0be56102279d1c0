package app.result

import at.intros.api.NetworkResponse
import java.net.HttpURLConnection

/** Outcome of loading or joining the user's events. */
enum class ResultStatus {
    SUCCESS,
    NETWORK_ERROR,
    TOKEN_EXPIRED,
    PERMISSIONS_ERROR,
    USER_ERROR,
    NO_CURRENT_CONTAINER,
}

/** The status for a failed call: a rejected token (HTTP 401) is TOKEN_EXPIRED, anything else keeps this status. */
fun ResultStatus.withError(error: NetworkResponse.Error): ResultStatus =
    if ((error as? NetworkResponse.Error.HttpError)?.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ResultStatus.TOKEN_EXPIRED else this
