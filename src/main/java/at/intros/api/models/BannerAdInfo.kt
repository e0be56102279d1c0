package at.intros.api.models

/**
 * A banner ad of the event: its image [url] and where a tap leads ([linkType] "url", "thing" or
 * "session", with [link] the address or id).
 */
data class BannerAdInfo(
    val id: Long = 0L,
    val name: String? = null,
    val contentType: String? = null,
    val url: String? = null,
    val link: String? = null,
    val linkType: String? = null,
)
