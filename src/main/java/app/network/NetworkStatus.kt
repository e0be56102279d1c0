/*
 * Separates rate limiting and connection failure from other errors for callers.
 */
package app.network

/** How a backend call went, as the screens tell it. */
enum class NetworkStatus {
    SUCCESS,
    ERROR,
    TOO_MANY_REQUESTS,
    ERROR_NETWORK,
}
