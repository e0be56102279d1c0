package app.tracking

/**
 * The backend's tracking (analytics) calls.
 */
interface CalendarApi
