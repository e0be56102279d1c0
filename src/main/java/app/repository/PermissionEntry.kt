package app.repository

import com.google.gson.annotations.SerializedName

/** The user's rights in one event, as the backend lists them. */
data class PermissionEntry(
    @SerializedName("container_id") val containerId: Long,
    @SerializedName("is_allowed") val isAllowed: Boolean? = null,
    @SerializedName("is_visible") val isVisible: Boolean? = null,
)
