/*
 * Holds a Gson-mapped order number and a single string value, both null when absent.
 */
package at.intros.api.models

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class CommonIndustry (
        @SerializedName("order") val order: Int? = null,
        @SerializedName("value") val value: String? = null
): Serializable
