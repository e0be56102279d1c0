package amplify

import app.network.NetworkStatus
/**
 * The user's real-time connection (Amplify): credentials and subscriptions.
 */
interface AmplifyRepository {
    /** Keeps the chat credentials (token and identity id) handed out at sign-in. */
    suspend fun saveCredentials(token: String, identityId: String)

    /** Reads the kept credentials; without them no real-time connection is made. */
    suspend fun init()

    /** Subscribes to the user's real-time events; [onSuccess] runs once subscribed. */
    suspend fun subscribe(onSuccess: () -> Unit)

    /** [onNewConnection] is told of each new connection made with the user. */
    suspend fun listenNewConnections(onNewConnection: (NetworkStatus) -> Unit)

    /** [onChatMessage] receives each new chat message. */
    suspend fun listenChatMessages(onChatMessage: (Any?) -> Unit)

    /** Ends the subscription and forgets the listeners. */
    fun reset()
}
