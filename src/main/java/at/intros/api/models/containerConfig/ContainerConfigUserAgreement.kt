package at.intros.api.models.containerConfig

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The privacy policy for one language or region (locationCode such as "en" or "de-AT"). */
data class ContainerConfigUserAgreement(
    @SerializedName("locationCode") val locationCode: String? = null,
    @SerializedName("privacyUrl") val privacyUrl: String? = null,
) : Serializable
