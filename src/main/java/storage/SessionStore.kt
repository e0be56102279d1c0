package storage

import android.graphics.Bitmap

/**
 * What the current session keeps in memory: the pictures of QR codes drawn for it.
 */
interface SessionStore {
    /** The QR code of [scanId], [size] pixels square (drawn once per id and size). */
    suspend fun fetch(size: Int, scanId: String): Bitmap
}
