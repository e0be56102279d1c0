/*
 * Pairs a container configuration with an application configuration, each mapped by Gson from the
 * JSON keys container and application.
 */
package at.intros.api.models.containerConfig

import at.intros.api.models.container.ApplicationConfig

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ContainerConfigData(
        @SerializedName("container") val containerConfig: ContainerConfig? = null,
        @SerializedName("application") val application: ApplicationConfig?
) : Serializable
