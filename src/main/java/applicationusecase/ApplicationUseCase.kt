package applicationusecase

/**
 * What the app does as a whole: refresh, settings, sign-out.
 */
interface ApplicationUseCase {
    /** The application's logo url for the sign-in screens; null when the build has none. */
    fun loginLogoUrl(): String?

    /** Forgets the session: the stored token and the selected event. */
    suspend fun signOut()

    /** The user logged out (event picker): the session is forgotten. */
    suspend fun onLogout() = signOut()

    /** Asks the backend again for the signed-in user. */
    suspend fun refresh()

    /** Asks the backend for this app's settings (its profile there). */
    suspend fun fetchSettings()
}
