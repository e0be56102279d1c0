package app.chat.repository

/** The newest message seen in a chat, and when it was seen (milliseconds). */
data class ActionDestination(val id: Long, val timestamp: Long)

private const val STALE_AFTER_MILLIS = 30_000L

/** True when this time (milliseconds) lies more than 30 seconds back. */
fun Long.isStale(): Boolean = System.currentTimeMillis() - this > STALE_AFTER_MILLIS
