package app.tracking

/**
 * Tracking of app events: app info, logout, start.
 */
interface CalendarEventUseCase
