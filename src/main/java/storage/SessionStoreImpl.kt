/*
 * Draws QR code bitmaps with ZXing on the Default dispatcher and caches them in memory by size and
 * scan id, so repeated fetches return the same Bitmap.
 */
package storage

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Draws QR codes with ZXing and keeps them for the session. */
class SessionStoreImpl : SessionStore {
    /**
     * Keyed by (size, scanId) and never evicted, so entries live as long as this object.
     */
    private val codes = mutableMapOf<Pair<Int, String>, Bitmap>()

    override suspend fun fetch(size: Int, scanId: String): Bitmap = withContext(Dispatchers.Default) {
        // The lock spans getOrPut, so concurrent fetches of one key draw the code only once.
        synchronized(codes) {
            codes.getOrPut(size to scanId) {
                // No id, no code: a blank square
                val matrix = scanId.takeIf { it.isNotEmpty() }
                    ?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1)) }
                // Fills row by row, with x = i % size and y = i / size; for size 4, i = 6 is (2,
                // 1). A null matrix gives all white.
                val pixels = IntArray(size * size) { if (matrix?.get(it % size, it / size) == true) Color.BLACK else Color.WHITE }
                Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
            }
        }
    }
}
