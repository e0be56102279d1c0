package app.tracking

/**
 * Tracking of synchronisation (analytics).
 */
interface CalendarSyncRepository
