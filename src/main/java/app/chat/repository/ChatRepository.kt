package app.chat.repository

/**
 * The user's chats: kept in the database, synchronised with the backend.
 */
interface ChatRepository
