package amplify

import androidx.core.content.edit
import app.api.RestApi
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
    private val connectionListeners = mutableListOf<(NetworkStatus) -> Unit>()
    private val messageListeners = mutableListOf<(Any?) -> Unit>()

    override suspend fun init() {
        identityId = App.instance.getSecurePreferences().getString("CHAT_IDENTITY_ID", null)
    }

    override suspend fun subscribe(onSuccess: () -> Unit) {
        if (identityId == null) init()
        if (identityId != null) {
            subscribed = true
            onSuccess()
        }
    }

    override suspend fun listenNewConnections(onNewConnection: (NetworkStatus) -> Unit) {
        connectionListeners += onNewConnection
    }

    override suspend fun listenChatMessages(onChatMessage: (Any?) -> Unit) {
        messageListeners += onChatMessage
    }

    override fun reset() {
        subscribed = false
        identityId = null
        connectionListeners.clear()
        messageListeners.clear()
    }
}
