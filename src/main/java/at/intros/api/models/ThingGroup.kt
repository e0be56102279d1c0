package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** One of a thing's group values (a native list entry's groups): the group's id and the thing's value in it. */
data class ThingGroup(
    @SerializedName("id") val id: Long,
    @SerializedName("value") val value: String?,
) : java.io.Serializable
