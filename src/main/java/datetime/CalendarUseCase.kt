package datetime

import app.container.ContainerEntity
/**
 * The clock tracked events are stamped with.
 */
interface CalendarUseCase {
    /** The current instant, ISO-8601 in UTC, e.g. "2027-03-10T09:00:00Z". */
    fun getCalendarKey(): String

    /** The proximity sync runs for [container] when its permissions are granted. */
    fun isSyncEnabled(container: ContainerEntity?, permissionsGranted: Boolean): Boolean
}
