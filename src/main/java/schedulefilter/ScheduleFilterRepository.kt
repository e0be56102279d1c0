package schedulefilter

/**
 * The schedule's filter choices.
 */
interface ScheduleFilterRepository
