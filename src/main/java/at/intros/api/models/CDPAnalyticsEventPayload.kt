package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** One analytics event as the backend records it; timestamp is an ISO-8601 instant. */
data class CDPAnalyticsEventPayload(
    @SerializedName("message_id") val messageId: String,
    @SerializedName("application_id") val applicationId: Int,
    @SerializedName("user_id") val userId: String,
    @SerializedName("screen") val screen: String,
    @SerializedName("destination") val destination: String,
    @SerializedName("account_id") val accountId: Int,
    @SerializedName("event") val event: String,
    @SerializedName("params") val params: Map<String, Any>?,
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("timezone") val timeZone: String,
    @SerializedName("timezone_offset") val timeZoneOffset: Int,
    @SerializedName("device_model") val deviceModel: String,
    @SerializedName("app_version") val appVersion: String,
)
