/*
 * isConnected answers from the last probe, and refresh probes again.
 */
package api

/**
 * Whether the backend can be reached, as last probed.
 */
interface NetworkInfo {
    fun isConnected(): Boolean

    /** Probes again; a change is reported to the ApplicationCallback. */
    fun refresh()
}
