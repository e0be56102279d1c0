/*
 * Keeps the meeting counts as private properties that callers read only through the count
 * functions. Every count defaults to 0, and the data class equality compares all eight.
 */
package badges

/** The counts of the schedule's meetings that the meeting list's filter bar and cards show. */
data class MeetingCounts(
    private val total: Int = 0,
    private val pending: Int = 0,
    private val accepted: Int = 0,
    private val declined: Int = 0,
    private val hybrid: Int = 0,
    private val inPerson: Int = 0,
    private val virtual: Int = 0,
    private val unread: Int = 0,
) {
    fun totalCount() = total
    fun pendingCount() = pending
    fun acceptedCount() = accepted
    fun declinedCount() = declined
    fun hybridCount() = hybrid
    fun inPersonCount() = inPerson
    fun virtualCount() = virtual
    fun unreadCount() = unread
}
