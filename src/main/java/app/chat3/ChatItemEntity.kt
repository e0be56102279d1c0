/*
 * Room row for the chats table; the unique chatId index keeps two rows from sharing one chat.
 */
package app.chat3

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "chats", indices = [Index(value = ["chatId"], unique = true)])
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
{
    /**
     * Left at 0, Room assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId: Long = 0
}
