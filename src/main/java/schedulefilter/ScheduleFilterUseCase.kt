package schedulefilter

/**
 * Filtering of the schedule.
 */
interface ScheduleFilterUseCase {
    /** Keeps the schedule's filter choice [value]. */
    suspend fun save(value: String)

    /** The kept filter choice; null when none is kept. */
    fun load(): String?
    /** True while a filter is applied to the schedule. */
    fun isActive(): Boolean

    /** Drops the applied filter. */
    fun clear()
}
