package schedulefilter

/**
 * The schedule's filter choices.
 */
interface ScheduleFilterRepository {
    /** The applied filter of the schedule as saved, null for none. */
    var filter: String?
}
