package cache

import java.io.File

/**
 * Documents downloaded into the app's cache.
 */
interface CacheRepository {
    /** The calendar (.ics) at url, a webcal: address read over https; null when it can't be had. */
    suspend fun downloadCalendar(url: String, fileName: String): File?

    /** The PDF at url, kept until the cache is cleared; null when it can't be had. */
    suspend fun downloadPdf(url: String, fileName: String): File?

    /** The file at url, kept in the cache (downloaded once); null when it can't be had. */
    suspend fun loadFile(url: String): File?
}
