package barcode

import app.network.NetworkStatus
import at.intros.api.NetworkResponse
import at.intros.api.models.Scan
import com.google.gson.JsonObject

/**
 * Scanned badges (barcodes), sent to the backend.
 */
interface BarcodeRepository {
    /** Sends the scan [scanId] to the backend and tells [onResult] how that went. */
    suspend fun sync(scanId: String, onResult: (NetworkStatus) -> Unit, silent: Boolean)

    /** Scans the badge [code] at the user's event: the people it belongs to. */
    suspend fun scan(code: String): NetworkResponse<List<Scan>>

    /** Scans the badge [code] into session [sessionId] at [time] (epoch seconds). */
    suspend fun scanSession(sessionId: Long, code: String, time: Long): NetworkResponse<JsonObject>
}
