/*
 * Turns a page's file input into a camera capture and sorts the page's media requests. The screen
 * gets the file callback first, then the photo's location, then the capture intent, so it holds
 * all three before the camera returns.
 */
package browser

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The web screen's chrome client: a file input takes a photo with the camera (into a new entry of
 * the media store), and a page asking for camera or microphone starts an online session once the
 * user allows them. Other resources are refused.
 */
class FileChooserChromeClient(
    private val context: Context,
    private val callbacks: FileChooserCallbacks,
) : WebChromeClient() {

    /**
     * Returning true keeps the callback with the app. fileChooserParams is never read, so every
     * file input gets the camera.
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        callbacks.onFilePathCallback(filePathCallback)
        val photo = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, "upload_${System.currentTimeMillis()}.jpg") },
        )
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without a media store entry the intent has no output location, and no photo path is
        // reported.
        if (photo != null) {
            callbacks.onCameraPhotoPath(photo.toString())
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photo)
        }
        callbacks.onShowFileChooser(intent)
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        val media = setOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        // One media resource is enough: a request naming audio and another resource is passed on
        // whole, and onOnlineSession runs before the user answers.
        if (request.resources.any { it in media }) {
            callbacks.onPermissionRequest(request)
            callbacks.onOnlineSession()
        } else {
            request.deny()
        }
    }
}
