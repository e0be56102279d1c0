package at.intros.api.models

import com.google.gson.annotations.SerializedName

/**
 * A banner ad of the event, shown at its [location] in the app: its image [url] and where a tap
 * leads ([linkType] "url", "thing" or "session", with [link] the address or id).
 */
data class BannerAdInfo(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String? = null,
    @SerializedName("content_type") val contentType: String? = null,
    @SerializedName("location") val location: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("link_type") val linkType: String? = null,
)
