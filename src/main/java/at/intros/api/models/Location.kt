/*
 * Gson-mapped, Serializable location record whose fields are all nullable and default to null.
 */
package at.intros.api.models

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * numberOfFreeSlots is kept as a String, unlike the Int ids beside it.
 */
data class Location(
    @SerializedName("location_name")
    val locationName: String? = null,
    @SerializedName("location_id")
    val locationId: Int? = null,
    @SerializedName("container_id")
    val containerId: Int? = null,
    @SerializedName("slot_id")
    val slotId: Int? = null,
    @SerializedName("number_of_free_slots")
    val numberOfFreeSlots: String? = null,
): Serializable
