package app.translations

/** The chat list tab's header: its title and the label of its "new chat" button (part of app.badge.BadgeInfo, as chats). */
data class Translations(
    val title: String = "Chats",
    val subtitle: String = "New chat",
)
