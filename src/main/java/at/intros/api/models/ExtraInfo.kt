package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** A person's further addresses: website, LinkedIn profile, another social link, a contact page. */
data class ExtraInfo(
    @SerializedName("website") val website: String? = null,
    @SerializedName("linkedin") val linkedin: String? = null,
    @SerializedName("social_link") val socialLink: String? = null,
    @SerializedName("contact") val contact: String? = null,
) : java.io.Serializable
