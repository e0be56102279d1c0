package download

import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

private val client by lazy { OkHttpClient() }

/**
 * Downloads url into this file, blocking. True when the answer was a success, its media type (if
 * validMimeTypes is given) one of them, and the body was written; a failed download leaves no file.
 */
fun File.downloadFile(url: String, validMimeTypes: List<String>? = null): Boolean = try {
    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
        val type = response.body.contentType()?.let { "${it.type}/${it.subtype}" }
        if (!response.isSuccessful || (validMimeTypes != null && type !in validMimeTypes)) {
            false
        } else {
            outputStream().use { response.body.byteStream().copyTo(it) }
            true
        }
    }
} catch (e: IOException) {
    delete()
    false
} catch (e: IllegalArgumentException) {
    false
}
