package app.tracking

/**
 * Tracking of screens (analytics).
 */
interface CalendarAttendeeRepository
