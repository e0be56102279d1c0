/*
 * Request body naming a broadcast and its container, both required, as broadcast_id and
 * container_id.
 */
package at.intros.api.models.postmodels

import com.google.gson.annotations.SerializedName

data class PostNotificationAction(
    @SerializedName("broadcast_id")
    val broadcastId: String,
    @SerializedName("container_id")
    val containerId: String,
)
