/*
 * Turns raw camera codes into badge scans, letting each code through once. Both scan methods first
 * pass the code to take, then call the repository and report through callbacks or the return
 * value. reset clears the taken code, and submit starts a sync on its own IO scope without waiting
 * for it or reporting back.
 */
package barcode

import app.network.NetworkStatus
import at.intros.api.NetworkResponse
import at.intros.api.models.Scan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class BarcodeUseCaseImpl(
    private val barcodeRepository: BarcodeRepository,
) : BarcodeUseCase {

    /**
     * SupervisorJob keeps one failed sync from cancelling the others launched here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The code taken last; null after [reset]. */
    @Volatile
    private var taken: String? = null

    /** Whether [value] is a new code, which it then takes. */
    private fun take(value: String?): Boolean = synchronized(this) {
        // The check and the store happen together under the lock, so two frames carrying the same
        // code cannot both pass. For example, "A", "A", "B", "A" lets through the first "A", then
        // "B", then "A" again.
        if (value.isNullOrBlank() || value == taken) false else true.also { taken = value }
    }

    override suspend fun scanSession(value: String?, sessionId: Long?, timeSec: Long, onOk: (String) -> Unit, onFail: (String) -> Unit) {
        if (!take(value)) return
        // The !! holds because take rejects null. A null session id is sent as 0.
        when (val response = barcodeRepository.scanSession(sessionId ?: 0L, value!!, timeSec)) {
            is NetworkResponse.Success -> onOk(response.data?.get("name")?.asString.orEmpty())
            is NetworkResponse.Error -> onFail(response.message)
        }
    }

    override suspend fun scan(value: String?, onError: (NetworkStatus) -> Unit): Pair<String, List<Scan>>? {
        if (!take(value)) return null
        return when (val response = barcodeRepository.scan(value!!)) {
            is NetworkResponse.Success -> response.data.orEmpty().takeIf { it.isNotEmpty() }?.let { value to it }
                ?: null.also { onError(NetworkStatus.ERROR) }
            is NetworkResponse.Error.HttpError -> null.also { onError(NetworkStatus.ERROR) }
            is NetworkResponse.Error.Other -> null.also { onError(NetworkStatus.ERROR_NETWORK) }
        }
    }

    override fun reset() {
        taken = null
    }

    override fun submit(value: String?) {
        value ?: return
        scope.launch { barcodeRepository.sync(value, {}, true) }
    }
}
