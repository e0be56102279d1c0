package schedulefilter

/**
 * Filtering of the schedule.
 */
interface ScheduleFilterUseCase {
    /** Keeps the schedule's filter choice [value]. */
    suspend fun save(value: String)

    /** The kept filter choice; null when none is kept. */
    fun load(): String?
}
