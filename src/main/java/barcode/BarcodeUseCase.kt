package barcode

import app.network.NetworkStatus
import at.intros.api.models.Scan

/**
 * Badge scanning. A code is taken once: the same code again (the camera sees it in every frame)
 * is passed over until [reset] or another code comes.
 */
interface BarcodeUseCase {
    /** Scans the badge [value] into session [sessionId] at [timeSec]: [onOk] with its holder's name, or [onFail] with the reason. */
    suspend fun scanSession(value: String?, sessionId: Long?, timeSec: Long, onOk: (String) -> Unit, onFail: (String) -> Unit)

    /** Scans the badge [value]: the code and the people it belongs to (now the user's leads); null on an error, told to [onError]. */
    suspend fun scan(value: String?, onError: (NetworkStatus) -> Unit): Pair<String, List<Scan>>?

    /** Lets the last code be taken again. */
    fun reset()

    /** Sends the scan of [value] to the backend (again), in the background. */
    fun submit(value: String?)
}
