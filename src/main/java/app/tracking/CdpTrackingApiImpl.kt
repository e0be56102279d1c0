/*
 * Implements the tracking API with one RestApi call per event; a NetworkResponse.Error becomes a
 * warning log line tagged "Tracking" and is not passed back to the caller.
 */
package app.tracking

import android.util.Log
import app.api.RestApi
import at.intros.api.NetworkResponse
import at.intros.api.models.CDPAnalyticsEventPayload

class CdpTrackingApiImpl(
    private val restApi: RestApi,
) : CdpTrackingApi {

    /** Tracking never disturbs the user: a refused or lost event is only logged. */
    override suspend fun trackEvent(authorization: String, payload: CDPAnalyticsEventPayload) {
        val response = restApi.trackEvent(authorization, payload)
        if (response is NetworkResponse.Error) Log.w("Tracking", "Event not recorded: ${response.message}")
    }
}
