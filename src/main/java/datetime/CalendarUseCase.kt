package datetime

/**
 * The clock tracked events are stamped with.
 */
interface CalendarUseCase {
    /** The current instant, ISO-8601 in UTC, e.g. "2027-03-10T09:00:00Z". */
    fun getCalendarKey(): String
}
