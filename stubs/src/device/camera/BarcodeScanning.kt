// Stand-in for ML Kit's barcode decoder (BarcodeScanning.getClient): ML Kit decodes in native code
// that does not run under Robolectric. This client takes the same InputImage and hands back ML
// Kit's own Barcode objects, decoding the image's luminance (the Y plane of a camera frame, or a
// bitmap's pixels) with ZXing for QR, PDF417 and Code 128, the formats the scanner screen asks for.
package device.camera

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.media.Image
import com.google.android.gms.common.Feature
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.odml.image.MlImage
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.interfaces.Detector
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import java.nio.ByteBuffer

object BarcodeScanning {
    /**
     * The options are ignored, so this client always looks for QR, PDF417 and Code 128, unlike ML
     * Kit, which limits detection to the formats set in BarcodeScannerOptions.
     */
    fun getClient(options: BarcodeScannerOptions): BarcodeScanner = ZxingScanner()

    private val FORMATS = mapOf(
        BarcodeFormat.QR_CODE to Barcode.FORMAT_QR_CODE,
        BarcodeFormat.PDF_417 to Barcode.FORMAT_PDF417,
        BarcodeFormat.CODE_128 to Barcode.FORMAT_CODE_128,
    )

    private class ZxingScanner : BarcodeScanner {
        override fun process(image: InputImage): Task<List<Barcode>> =
            image.mediaImage?.let { process(it, image.rotationDegrees) }
                ?: image.bitmapInternal?.let { process(it, image.rotationDegrees) }
                ?: Tasks.forResult(emptyList())

        // Rotation is ignored and the frame is decoded as stored, unlike ML Kit, which turns the
        // image by rotationDegrees before detecting.
        override fun process(image: Image, rotation: Int): Task<List<Barcode>> {
            val y = image.planes[0]
            val bytes = ByteArray(y.buffer.remaining()).also { y.buffer.duplicate().get(it) }
            return decode(PlanarYUVLuminanceSource(bytes, y.rowStride, image.height, 0, 0, image.width, image.height, false))
        }

        override fun process(image: Image, rotation: Int, matrix: Matrix) = process(image, rotation)

        override fun process(bitmap: Bitmap, rotation: Int): Task<List<Barcode>> {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return decode(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
        }

        override fun process(buffer: ByteBuffer, width: Int, height: Int, rotation: Int, format: Int): Task<List<Barcode>> {
            val bytes = ByteArray(buffer.remaining()).also { buffer.duplicate().get(it) }
            return decode(PlanarYUVLuminanceSource(bytes, width, height, 0, 0, width, height, false))
        }

        // An MlImage always yields an empty list here, unlike ML Kit, which decodes it.
        override fun process(image: MlImage): Task<List<Barcode>> = Tasks.forResult(emptyList())

        private fun decode(source: LuminanceSource): Task<List<Barcode>> {
            val reader = MultiFormatReader().apply {
                setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to FORMATS.keys.toList(), DecodeHintType.TRY_HARDER to true))
            }
            val found = try {
                // At most one code is returned per image, while ML Kit returns every barcode it
                // finds.
                listOf(Barcode(Found(reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))))))
            } catch (_: NotFoundException) {
                emptyList()
            } catch (_: com.google.zxing.ReaderException) {
                emptyList()
            }
            return Tasks.forResult(found)
        }

        override fun getDetectorType() = Detector.TYPE_BARCODE_SCANNING
        override fun getOptionalFeatures(): Array<Feature> = emptyArray()
        override fun close() {}
    }

    /** One decoded code as ML Kit's Barcode reads it. */
    private class Found(private val result: Result) : BarcodeSource {
        private val corners = result.resultPoints.orEmpty().map { Point(it.x.toInt(), it.y.toInt()) }.toTypedArray()
        override fun getFormat() = FORMATS[result.barcodeFormat] ?: Barcode.FORMAT_UNKNOWN
        /**
         * The value type is always TYPE_TEXT and the structured getters give null, unlike ML Kit,
         * which parses URLs, Wi-Fi, contacts and similar payloads.
         */
        override fun getValueType() = Barcode.TYPE_TEXT
        override fun getBoundingBox() = if (corners.isEmpty()) null else
            Rect(corners.minOf { it.x }, corners.minOf { it.y }, corners.maxOf { it.x }, corners.maxOf { it.y })
        override fun getCalendarEvent() = null
        override fun getContactInfo() = null
        override fun getDriverLicense() = null
        override fun getEmail() = null
        override fun getGeoPoint() = null
        override fun getPhone() = null
        override fun getSms() = null
        override fun getUrl() = null
        override fun getWifi() = null
        override fun getDisplayValue(): String = result.text
        override fun getRawValue(): String = result.text
        override fun getRawBytes(): ByteArray? = result.rawBytes
        override fun getCornerPoints() = corners
    }
}
