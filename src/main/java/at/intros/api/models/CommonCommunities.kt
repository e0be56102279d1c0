package at.intros.api.models

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Value defaults to an empty list but stays nullable, so handle both.
 */
data class CommonCommunities(
        @c_2("order") val order: Int? = null,
        @c_2("value") val value: List<Int>? = listOf()
): Serializable
