/*
 * Steers every navigation a page starts and tells the screen when pages start, finish or fail. Web
 * addresses go to urlListener, other schemes go to whichever app answers a view intent, and the
 * web view itself loads nothing it was asked to open. Each page callback runs the base behaviour
 * first, then onConnectionCheck.
 */
package browser

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web screen's client: web addresses a page opens go back to the screen ([urlListener]), so
 * that PDFs open in the PDF view; other schemes (mail, phone) go to the apps that handle them.
 * [onConnectionCheck] runs as pages start, finish and fail, to show or hide the offline notice.
 */
class ConnectionAwareWebViewClient(
    private val onConnectionCheck: () -> Unit,
    private val urlListener: UrlListener,
) : WebViewClient() {

    /**
     * Returning true for every request makes the web view drop it, so an http or https page
     * changes only if the listener loads that address.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        if (url.scheme == "http" || url.scheme == "https") {
            urlListener.onUrlRequested(url.toString())
        } else {
            try {
                view.context.startActivity(Intent(Intent.ACTION_VIEW, url))
            } catch (e: ActivityNotFoundException) {
                // No app handles this address: the page stays as it is.
            }
        }
        return true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onConnectionCheck()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onConnectionCheck()
    }

    /**
     * Also called for failed sub-resources such as images, not only for the main page, so one page
     * can trigger several checks.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        onConnectionCheck()
    }
}
