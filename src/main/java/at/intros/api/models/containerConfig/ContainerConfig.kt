/*
 * Gson-mapped container configuration with optional general and style sections and a user
 * agreements list; Serializable so instances can go through Java serialization.
 */
package at.intros.api.models.containerConfig

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ContainerConfig(
        @SerializedName("general") val configGeneral: ContainerConfigGeneral? = null,
        @SerializedName("style") val configStyle: ContainerConfigStyle? = null,
        @SerializedName("user_agreements") val userAgreements: List<ContainerConfigUserAgreement>
) : Serializable
