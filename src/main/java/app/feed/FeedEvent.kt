package app.feed

/** The event the user is in, as the main screen's header shows it. */
data class FeedEvent(
    val userId: Long?,
    val eventId: Long,
    val badgeCount: Int,
    val name: String?,
)
