package cache

import android.webkit.URLUtil
import download.downloadFile
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each method runs on ioCoroutineContext, returns null for URLs that are not network URLs, and
 * otherwise returns a File inside cacheDir or null when downloadFile reports failure.
 */
class DocumentCache(
    private val cacheDir: File,
    private val ioCoroutineContext: CoroutineContext = Dispatchers.IO
) : CacheRepository {

    override suspend fun downloadCalendar(url: String, fileName: String): File? = withContext(ioCoroutineContext) {
        val validUrl = url.replace("webcal", "https")

        if (!URLUtil.isNetworkUrl(validUrl)) {
            return@withContext null
        }

        // Deletes everything in cacheDir, including PDFs and files cached by the other methods,
        // before recreating it.
        if (cacheDir.exists()) {
            cacheDir.deleteRecursively()
        }
        cacheDir.mkdirs()

        val calendarFile = File(cacheDir, fileName)
        if (calendarFile.isFile) {
            return@withContext calendarFile
        }


        if (calendarFile.downloadFile(validUrl)) calendarFile else null
    }

    override suspend fun downloadPdf(url: String, fileName: String): File? = withContext(ioCoroutineContext) {
        if (!URLUtil.isNetworkUrl(url)) {
            return@withContext null
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        // Appends the extension only when missing: "report" becomes "report.pdf", while "A.PDF" is
        // kept as is.
        val pdfFileName = if (fileName.endsWith(".pdf", ignoreCase = true)) fileName else "$fileName.pdf"
        val pdfFile = File(cacheDir, pdfFileName)

        if (pdfFile.isFile) {
            return@withContext pdfFile
        }

        val validMimeTypes = listOf(
            "application/pdf",
            "application/x-pdf"
        )

        if (pdfFile.downloadFile(url, validMimeTypes)) pdfFile else null
    }

    override suspend fun loadFile(url: String): File? = withContext(ioCoroutineContext) {
        if (!URLUtil.isNetworkUrl(url)) {
            return@withContext null
        }
        cacheDir.mkdirs()
        // toUInt keeps the name non-negative, so hashCode -1 gives "file_4294967295"; URLs with
        // equal hash codes share one file.
        val file = File(cacheDir, "file_${url.hashCode().toUInt()}")
        if (file.isFile || file.downloadFile(url)) file else null
    }
}
