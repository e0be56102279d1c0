package app.tracking

/**
 * Tracking of the feed (analytics).
 */
interface CalendarFeedRepository
