/*
 * Registration record mapped by Gson, linking a named registration type to application and
 * container ids, with a helper that tells guest registrations apart.
 */
package at.intros.api.models.containerConfig

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ContainerConfigRegistration(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("name") val name: String? = null,
        @SerializedName("application_id") val applicationId: String? = null,
        @SerializedName("container_id") val containerId: String? = null,
        @SerializedName("registration_type") val registrationType: String? = null,
        @SerializedName("type_id") val typeId: Int? = null
) : Serializable {
    companion object {
        private const val REGISTRATION_TYPE_GUEST = "guest"
    }

    /**
     * The comparison is exact and case-sensitive, so a null registrationType or a value such as
     * Guest returns false.
     */
    fun isGuestRegistration(): Boolean {
        return registrationType == REGISTRATION_TYPE_GUEST
    }
}
