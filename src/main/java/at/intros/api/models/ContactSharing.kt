/*
 * Gson reads and writes each constant as the lowercase string given in its SerializedName.
 */
package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** Who sees the user's contact details in an event. */
enum class ContactSharing {
    @SerializedName("private") PRIVATE,
    @SerializedName("connections_only") CONNECTIONS_ONLY,
    @SerializedName("public") PUBLIC,
    @SerializedName("disabled") DISABLED,
}
