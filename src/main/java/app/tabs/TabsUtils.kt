package app.tabs

/** A tab badge's text: the count, or "99+" above 99. */
fun formatBadgeCount(count: Int): String = if (count > 99) "99+" else count.toString()
