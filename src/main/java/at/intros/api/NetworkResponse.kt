/*
 * Callers tell outcomes apart with when or as? on the subclasses. Success may still hold null
 * data, and Error extends NetworkResponse<Nothing> so that it fits any result type.
 */
package at.intros.api

/**
 * Outcome of one backend call: the parsed body, or the reason there is none.
 */
sealed class NetworkResponse<out T> {

    data class Success<T>(val data: T?) : NetworkResponse<T>()

    sealed class Error(val message: String) : NetworkResponse<Nothing>() {
        /** The server answered with a status outside 2xx; message is its error text. */
        class HttpError(val statusCode: Int?, message: String) : Error(message)

        /** No usable answer: no connection, a timeout or a body that could not be read. */
        class Other(message: String) : Error(message)
    }
}
