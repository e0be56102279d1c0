package at.intros.api.models

/** A session whose attendance can be scanned (the "more" tab's session scan list). */
data class SessionScanItem(
    val id: String? = null,
    val name: String? = null,
    /** Start and end, in seconds since the epoch. */
    val startTime: Long? = null,
    val endTime: Long? = null,
    val location: String? = null,
)
