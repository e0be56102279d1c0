/*
 * Holds an outgoing chat text with its sender id, receiver id and send result.
 */
package app.chat2

import app.model.SendResult

data class NewChatMessage(
    val chatMessage: String,
    val senderId: Long,
    val receiverId: Long,
    val status: SendResult,
)
