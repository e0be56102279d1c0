package datetime

/**
 * The time and date formats chosen for the current event.
 */
class TimeDateRepository
