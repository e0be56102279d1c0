/*
 * Receives the web addresses a page asks to open, since the web client loads none of them itself.
 */
package browser

/** Told when a page asks to open another address. */
interface UrlListener {
    fun onUrlRequested(url: String)
}
