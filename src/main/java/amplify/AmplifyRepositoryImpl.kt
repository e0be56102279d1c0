/*
 * Keeps the chat credentials in the app's secure preferences and turns them into one real-time
 * subscription. That subscription polls the backend's chat events and hands each NewMessage to
 * every registered message listener. An identity id must have been saved before subscribe does
 * anything. Listeners can be added before or after subscribing, since each event walks the current
 * list. reset cancels the subscription and clears all state, so a later subscribe starts over.
 */
package amplify

import androidx.core.content.edit
import app.api.RestApi
import at.intros.api.NetworkResponse
import at.intros.api.models.NewMessage
import realtime.RealtimeSubscription
import com.zenredor.App
import app.network.NetworkStatus

class AmplifyRepositoryImpl(
    private val restApi: RestApi,
) : AmplifyRepository {
    override suspend fun saveCredentials(token: String, identityId: String) {
        App.instance.getSecurePreferences().edit {
            putString("CHAT_TOKEN", token)
            putString("CHAT_IDENTITY_ID", identityId)
        }
    }

    private var identityId: String? = null
    private var subscribed = false
    private var subscription: RealtimeSubscription<NewMessage>? = null
    private val connectionListeners = mutableListOf<(NetworkStatus) -> Unit>()
    private val messageListeners = mutableListOf<(Any?) -> Unit>()

    override suspend fun init() {
        identityId = App.instance.getSecurePreferences().getString("CHAT_IDENTITY_ID", null)
    }

    override suspend fun subscribe(onSuccess: () -> Unit) {
        // The stored id is read on demand, so calling init first is optional; with no id stored,
        // nothing starts and onSuccess does not run.
        if (identityId == null) init()
        if (identityId != null) {
            subscribed = true
            // The user's chat messages, as the real-time API (its stand-in) delivers them.
            if (subscription == null) subscription = RealtimeSubscription(::pollEvents) { event: NewMessage ->
                messageListeners.forEach { it(event) }
            }.start()
            // Runs on every call that has an id, even when the subscription already existed.
            onSuccess()
        }
    }

    /** The user's new events; null when the backend cannot be asked. */
    private suspend fun pollEvents(): List<NewMessage>? = when (val response = restApi.getChatEvents()) {
        is NetworkResponse.Success -> response.data.orEmpty()
        is NetworkResponse.Error -> null
    }

    override suspend fun listenNewConnections(onNewConnection: (NetworkStatus) -> Unit) {
        connectionListeners += onNewConnection
    }

    override suspend fun listenChatMessages(onChatMessage: (Any?) -> Unit) {
        messageListeners += onChatMessage
    }

    override fun reset() {
        subscription?.cancel()
        subscription = null
        subscribed = false
        identityId = null
        connectionListeners.clear()
        messageListeners.clear()
    }
}
