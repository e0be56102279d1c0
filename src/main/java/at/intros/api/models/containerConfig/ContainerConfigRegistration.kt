package at.intros.api.models.containerConfig

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

data class ContainerConfigRegistration(
        @c_2("id") val id: Int = 0,
        @c_2("name") val name: String? = null,
        @c_2("application_id") val applicationId: String? = null,
        @c_2("container_id") val containerId: String? = null,
        @c_2("registration_type") val registrationType: String? = null,
        @c_2("type_id") val typeId: Int? = null
) : Serializable {
    companion object {
        private const val REGISTRATION_TYPE_GUEST = "guest"
    }

    /**
     * Exact, case-sensitive match: "Guest" or a null registrationType is not a guest registration.
     */
    fun isGuestRegistration(): Boolean {
        return registrationType == REGISTRATION_TYPE_GUEST
    }
}
