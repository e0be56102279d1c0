/*
 * Gson fills the group; access falls back to an empty string, not null, when absent.
 */
package at.intros.api.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A group a person belongs to in the event, with the way its members attend ("in_person", "virtual", "hybrid"). */
data class Group(
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("access") val access: String = "",
) : Serializable {
    /**
     * True for every type other than speed.SpeedNetworking.KEY, so callers can leave
     * speed-networking groups out.
     */
    fun isNotSpeedNetworking() = type != speed.SpeedNetworking.KEY
}
