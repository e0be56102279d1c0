package barcode

import app.network.NetworkStatus
/**
 * Scanned badges (barcodes), sent to the backend.
 */
interface BarcodeRepository {
    /** Sends the scan [scanId] to the backend and tells [onResult] how that went. */
    suspend fun sync(scanId: String, onResult: (NetworkStatus) -> Unit, silent: Boolean)
}
