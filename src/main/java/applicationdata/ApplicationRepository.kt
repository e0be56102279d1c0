package applicationdata

/**
 * Application-wide data: the signed-in profile and the app's settings.
 */
interface ApplicationRepository
