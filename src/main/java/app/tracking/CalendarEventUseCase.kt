package app.tracking

/**
 * Tracking of app events: app info, logout, start.
 */
interface CalendarEventUseCase {
    /** Reports the app's version and database version once the user has entered. */
    suspend fun trackAppInfo()

    /** Reports that the user logged out. */
    suspend fun trackLogout()

    /** Starts the tracking of the user's session. */
    suspend fun start()

    /** Reports that the user's data was refreshed. */
    suspend fun refresh()
}
