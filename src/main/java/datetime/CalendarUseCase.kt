package datetime

/**
 * The user's calendar: key and synchronisation.
 */
interface CalendarUseCase
