package amplify

/**
 * The user's real-time connection (Amplify): credentials and subscriptions.
 */
interface AmplifyRepository
