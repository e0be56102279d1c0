package at.intros.api.models.containerConfig

import at.intros.api.models.container.ApplicationConfig

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both parts may be null, but application has no default and must be passed explicitly.
 */
data class ContainerConfigData(
        @c_2("container") val containerConfig: ContainerConfig? = null,
        @c_2("application") val application: ApplicationConfig?
) : Serializable
