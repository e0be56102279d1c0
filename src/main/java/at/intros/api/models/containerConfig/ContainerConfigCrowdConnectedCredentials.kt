package at.intros.api.models.containerConfig

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Credentials of the event's indoor-positioning service. */
data class ContainerConfigCrowdConnectedCredentials(
    @SerializedName("key") val key: String? = null,
    @SerializedName("secret") val secret: String? = null,
    @SerializedName("token") val token: String? = null,
) : Serializable
