package at.intros.api.models

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike its siblings, value is a single String, defaulting to null.
 */
data class CommonIndustry (
        @c_2("order") val order: Int? = null,
        @c_2("value") val value: String? = null
): Serializable
