package app.chat.repository

/**
 * Chats and the meetings arranged in them.
 */
interface ChatUseCase
