/*
 * Gson reads the contact value; isWebsite is true only for a type of exactly "website"
 * (case-sensitive), so a null type gives false.
 */
package at.intros.api.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One of a person's contact values: a website, an email address or a phone number, with its label. */
data class Rtm(
    @SerializedName("value") val value: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("type") val type: String? = null,
) : Serializable {
    val isWebsite: Boolean get() = type == "website"
}
