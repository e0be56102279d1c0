package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** A sponsor shown with a session. */
data class SessionSpecialSponsor(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("picture_url") val pictureUrl: String? = null,
)
