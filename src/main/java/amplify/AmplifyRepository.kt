package amplify

/**
 * The user's real-time connection (Amplify): credentials and subscriptions.
 */
interface AmplifyRepository {
    /** Keeps the chat credentials (token and identity id) handed out at sign-in. */
    suspend fun saveCredentials(token: String, identityId: String)
}
