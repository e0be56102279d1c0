package at.intros.api.models.containerConfig

import com.google.gson.annotations.SerializedName

/** The backend's answer to containers/config/{code}. */
data class ContainerConfigResponse(
    @SerializedName("data") val data: ContainerConfigData? = null,
)
