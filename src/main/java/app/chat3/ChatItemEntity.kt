package app.chat3

/**
 * Every field may be null; the unread count and read flag stay mutable.
 */
data class ChatItemEntity(
    val thingId: Int?,
    val chatId: String?,
    val dateCreated: Long?,
    val lastMessage: String?,
    val lastMessageDate: Long?,
    val name: String?,
    val pictureUrl: String?,
    var newMessagesCount: Int?,
    var lastMessageIsRead: Int?,
)
