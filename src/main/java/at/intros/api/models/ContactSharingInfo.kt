package at.intros.api.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The user's contact sharing setting in the current event (handed to the contact sharing screen). */
data class ContactSharingInfo(
    @SerializedName("contact_sharing") val contactSharing: ContactSharing? = null,
) : Serializable
