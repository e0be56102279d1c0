package at.intros.api.models.containerConfig

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only userAgreements has no default, so code building this must always pass a list.
 */
data class ContainerConfig(
        @c_2("general") val configGeneral: ContainerConfigGeneral? = null,
        @c_2("style") val configStyle: ContainerConfigStyle? = null,
        @c_2("user_agreements") val userAgreements: List<ContainerConfigUserAgreement>
) : Serializable
