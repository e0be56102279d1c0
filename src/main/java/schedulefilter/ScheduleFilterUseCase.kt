package schedulefilter

/**
 * Filtering of the schedule.
 */
interface ScheduleFilterUseCase {
    /** True while a filter is applied to the schedule. */
    fun isActive(): Boolean

    /** Drops the applied filter. */
    fun clear()
}
