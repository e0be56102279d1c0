package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** One advertisement (banner) of an event, shown at its location in the app. */
data class BannerAdInfo(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String? = null,
    @SerializedName("content_type") val contentType: String? = null,
    @SerializedName("location") val location: String? = null,
)
