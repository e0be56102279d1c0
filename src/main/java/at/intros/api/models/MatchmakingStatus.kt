/*
 * Gson-mapped matchmaking event with an action, a container, a thing and a target user, all
 * nullable, using camelCase JSON keys.
 */
package at.intros.api.models

import com.google.gson.annotations.SerializedName

data class MatchmakingStatus(
    @SerializedName("action")
    val action: String?,
    @SerializedName("containerId")
    val containerId: Int?,
    @SerializedName("thingId")
    val thingId: Int?,
    @SerializedName("toUser")
    val toUser: String?,
)
