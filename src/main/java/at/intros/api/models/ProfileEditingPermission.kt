package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** Whether the event blocks editing the profile, with the text, link and link label to show then. */
data class ProfileEditingPermission(
    @SerializedName("blocked") val blocked: Boolean? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("link_label") val linkLabel: String? = null,
)
