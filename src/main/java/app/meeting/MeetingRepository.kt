package app.meeting

/**
 * The user's meetings, from the backend.
 */
interface MeetingRepository
