package app.badge

/** The event's labels shown on screens (texts that the event can translate). */
data class BadgeInfo(
    val title: String? = null,
    val contactLabel: String? = null,
)
