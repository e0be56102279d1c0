/*
 * Declares what the chrome client hands over to the web screen. The screen then owns each request
 * and callback it receives: it has to answer a PermissionRequest by granting or denying it, and
 * has to deliver or refuse the chosen file through the ValueCallback.
 */
package browser

import android.content.Intent
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback

/** What the web screen learns from its chrome client: file inputs, camera and microphone use. */
interface FileChooserCallbacks {
    /** The page wants camera or microphone; it is answered once the user has decided. */
    fun onPermissionRequest(request: PermissionRequest)

    /** Where the chosen file goes (null when none is chosen). */
    fun onFilePathCallback(callback: ValueCallback<Array<Uri>>)

    /** Where the camera will put the photo taken for the page. */
    fun onCameraPhotoPath(filePath: String)

    fun onPermissionDenied(request: PermissionRequest?)

    /** A file input was tapped: [intent] takes the photo. */
    fun onShowFileChooser(intent: Intent)

    /** The page starts an online session (video call). */
    fun onOnlineSession()
}
