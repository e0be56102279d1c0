package app.tracking

/**
 * Tracking of events (analytics).
 */
interface CalendarEventRepository
