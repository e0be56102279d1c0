package at.intros.api.models

import com.google.gson.annotations.SerializedName

/**
 * One advertisement (banner) of an event, shown at its location in the app: its image [url] and
 * where a tap leads ([linkType] "url", "thing" or "session", with [link] the address or id).
 */
data class BannerAdInfo(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String? = null,
    @SerializedName("content_type") val contentType: String? = null,
    @SerializedName("location") val location: String? = null,
    val url: String? = null,
    val link: String? = null,
    val linkType: String? = null,
)
