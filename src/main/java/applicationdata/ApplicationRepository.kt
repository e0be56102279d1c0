package applicationdata

/**
 * Application-wide data: the signed-in profile and the app's settings.
 */
interface ApplicationRepository {
    /** Asked from the backend once, then kept; null while it cannot be had. */
    suspend fun getProfileInfo(): ProfileInfo?
}
