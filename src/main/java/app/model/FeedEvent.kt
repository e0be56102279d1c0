package app.model

import com.google.gson.annotations.SerializedName

/** The user's details as the contact sharing screen shows them: the name others see and the contact details shared. */
data class FeedEvent(
    @SerializedName("name") val name: String? = null,
    @SerializedName("contact_info") val contactInfo: String? = null,
) {
    fun infoText() = name

    fun contactText() = contactInfo
}
