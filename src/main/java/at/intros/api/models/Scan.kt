package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** A person a scanned badge belongs to, as the backend answers a badge scan. */
data class Scan(
    @SerializedName("thing_id") val thingId: Long? = null,
    val name: String? = null,
)
