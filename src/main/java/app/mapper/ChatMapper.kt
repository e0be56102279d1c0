/*
 * Converts API chat items into ChatItemEntity objects by copying every field one to one, either
 * singly or across a whole list.
 */
package app.mapper

import app.chat3.ChatItemEntity
import at.intros.api.models.ChatItem

fun ChatItem.toChat(

): ChatItemEntity {
    return ChatItemEntity(
        thingId = this.thingId,
        chatId = this.chatId,
        dateCreated = this.dateCreated,
        lastMessage = this.lastMessage,
        lastMessageDate = this.lastMessageDate,
        name = this.name,
        pictureUrl = this.pictureUrl,
        newMessagesCount = this.newMessagesCount,
        lastMessageIsRead = this.lastMessageIsRead
    )
}


/**
 * Keeps the list's order and size, so an empty list gives an empty list.
 */
fun List<ChatItem>.toChats(): List<ChatItemEntity> {
    return map { it.toChat() }
}
