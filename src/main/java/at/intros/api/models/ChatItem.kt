package at.intros.api.models

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Newmessagescount and lastMessageIsRead are var, and data-class hashCode includes them, so
 * changing either moves an item already held in a hash-based collection.
 */
data class ChatItem(
        @c_2("thing_id") val thingId: Int? = null,
        @c_2("chat_id") val chatId: String? = null,
        @c_2("date_created") val dateCreated: Long? = null,
        @c_2("last_message") val lastMessage: String? = null,
        @c_2("last_message_date") val lastMessageDate: Long? = null,
        @c_2("name") val name: String? = null,
        @c_2("picture_url") val pictureUrl: String? = null,
        @c_2("new_messages_count") var newMessagesCount: Int? = null,
        @c_2("last_message_is_read") var lastMessageIsRead: Int? = null
): Serializable
