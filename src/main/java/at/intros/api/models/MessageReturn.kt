/*
 * Gson-mapped reply carrying a message id, which defaults to 0, and its text.
 */
package at.intros.api.models

import com.google.gson.annotations.SerializedName

data class MessageReturn (
    @SerializedName("message_id")
    val messageId: Long = 0,
    @SerializedName("message")
    val message: String? = null,

)
