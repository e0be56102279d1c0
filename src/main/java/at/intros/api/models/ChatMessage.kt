package at.intros.api.models

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Id and senderId default to 0 rather than null, so 0 also means unset.
 */
data class ChatMessage(
        @c_2("id") val id: Long = 0,
        @c_2("sender_id") val senderId: Long = 0,
        @c_2("message") val message: String? = null
): Serializable
