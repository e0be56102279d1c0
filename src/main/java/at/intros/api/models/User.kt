package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** A person (thing) of the event, as things/{id} answers. */
data class User(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String? = null,
    @SerializedName("headline") val headline: String? = null,
    @SerializedName("picture_url") val pictureUrl: String? = null,
    @SerializedName("relationships") val relationships: List<Relationship>? = null,
)
