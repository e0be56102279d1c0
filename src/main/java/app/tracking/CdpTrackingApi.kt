package app.tracking

import at.intros.api.models.CDPAnalyticsEventPayload

/**
 * The backend's tracking (analytics) calls.
 */
interface CdpTrackingApi {
    /** Records one event; authorization is the application's analytics key header value. */
    suspend fun trackEvent(authorization: String, payload: CDPAnalyticsEventPayload)
}
