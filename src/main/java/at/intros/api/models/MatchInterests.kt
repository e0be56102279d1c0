/*
 * Gson-mapped, Serializable record pairing an order number with a list of interest strings.
 */
package at.intros.api.models

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class MatchInterests(
    @SerializedName("order")
    val order: Int? = null,
    @SerializedName("value")
    val value: List<String>? = emptyList()
): Serializable
