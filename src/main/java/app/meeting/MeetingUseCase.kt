package app.meeting

/**
 * The user's meetings, filtered as in the schedule.
 */
interface MeetingUseCase
