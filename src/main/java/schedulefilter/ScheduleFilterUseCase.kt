package schedulefilter

/**
 * Filtering of the schedule.
 */
interface ScheduleFilterUseCase
