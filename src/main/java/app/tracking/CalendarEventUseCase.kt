package app.tracking

/**
 * Tracking of app events: app info, logout, start.
 */
interface CalendarEventUseCase {
    /** Reports the app's version and database version once the user has entered. */
    suspend fun trackAppInfo()
}
