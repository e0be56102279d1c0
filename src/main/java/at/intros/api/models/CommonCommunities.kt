/*
 * Holds an order number and a list of integers read by Gson; the list defaults to empty, not null.
 */
package at.intros.api.models

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class CommonCommunities(
        @SerializedName("order") val order: Int? = null,
        @SerializedName("value") val value: List<Int>? = listOf()
): Serializable
