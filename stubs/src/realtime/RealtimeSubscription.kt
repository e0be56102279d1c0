/*
 * Stand-in for Amplify's real-time API (AppSync GraphQL subscriptions over a WebSocket), which
 * needs AWS. A subscription asks the backend stand-in for the user's new events ([poll]: GET
 * realtime/events) every half second and hands each event to [onEvent] on the main thread. It
 * ends when cancelled or when the backend cannot be asked.
 */
package realtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RealtimeSubscription<T>(private val poll: suspend () -> List<T>?, private val onEvent: (T) -> Unit) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun start() = apply {
        scope.launch {
            while (isActive) {
                val events = poll() ?: break
                if (events.isNotEmpty()) withContext(Dispatchers.Main) { events.forEach(onEvent) }
                delay(POLL_MILLIS)
            }
        }
    }

    fun cancel() = scope.cancel()

    private companion object {
        const val POLL_MILLIS = 500L
    }
}
