/*
 * Holds one chat entry read from JSON by Gson, each property tied to its snake_case key; all
 * default to null, so absent keys stay null.
 */
package at.intros.api.models

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Only the unread count and the read flag are var, so they can be changed after parsing.
 */
data class ChatItem(
        @SerializedName("thing_id") val thingId: Int? = null,
        @SerializedName("chat_id") val chatId: String? = null,
        @SerializedName("date_created") val dateCreated: Long? = null,
        @SerializedName("last_message") val lastMessage: String? = null,
        @SerializedName("last_message_date") val lastMessageDate: Long? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("picture_url") val pictureUrl: String? = null,
        @SerializedName("new_messages_count") var newMessagesCount: Int? = null,
        @SerializedName("last_message_is_read") var lastMessageIsRead: Int? = null
): Serializable
