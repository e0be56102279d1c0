/*
 * Gson maps the backend's notification list into these classes: NotificationsResponse wraps the
 * list, and each Notification carries the message, an action with string parameters, read and push
 * flags, and the ids of the container and thing it concerns.
 */
package at.intros.api.models

import com.google.gson.annotations.SerializedName

/**
 * dateCreated, readFlag and actionFlag fall back to 0 and false when absent; every other field may
 * be null.
 */
data class Notification(
    @SerializedName("action")
    val action: String? = null,
    @SerializedName("action_parameters")
    val actionParameters: Map<String, String>? = null,
    @SerializedName("action_flag")
    val actionFlag: Boolean = false,
    @SerializedName("application_id")
    val applicationId: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("broadcast_id")
    val broadcastId: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("date_created")
    val dateCreated: Long = 0,
    @SerializedName("thing_id")
    val thingId: String? = null,
    @SerializedName("reason")
    val reason: String? = null,
    @SerializedName("container_id")
    val containerId: String? = null,
    @SerializedName("read_flag")
    val readFlag: Boolean = false,
    @SerializedName("pushed")
    val pushed: Boolean? = null,
    @SerializedName("uuid")
    val uuid: String? = null,
    @SerializedName("picture_url")
    val pictureUrl: String? = null,
)

/**
 * notifications is null, not an empty list, when the key is missing.
 */
data class NotificationsResponse(
    @SerializedName("notifications")
    val notifications: List<Notification>? = null,
)
