package app.tracking

/**
 * Tracking of app events: app info, logout, start, and the "more" tab's tile taps.
 */
interface CdpTrackingUseCase {
    /** Reports the app's version and database version once the user has entered. */
    suspend fun trackAppInfo()

    /** Reports that the user logged out. */
    suspend fun trackLogout()

    /** Starts the tracking of the user's session. */
    suspend fun start()

    /** Reports that the user's data was refreshed. */
    suspend fun refresh()

    /** Reports a tap on the "more" tab's tile [tileId] ([key], else its title). */
    suspend fun trackTileClicked(tileId: Long?, key: String?)
}
