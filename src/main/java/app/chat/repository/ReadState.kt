/*
 * Records the newest seen message for a chat and checks a millisecond time against the clock.
 */
package app.chat.repository

/** The newest message seen in a chat, and when it was seen (milliseconds). */
data class ReadState(val id: Long, val timestamp: Long)

/**
 * With zero, any earlier millisecond counts as stale.
 */
private const val STALE_AFTER_MILLIS = 0L

/** True when this time (milliseconds) lies before now: a message that arrived since makes the read state stale (real-time messages mark their open chat read). */
fun Long.isStale(): Boolean = System.currentTimeMillis() - this > STALE_AFTER_MILLIS
