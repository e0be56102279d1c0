package app.meeting

/**
 * One meeting: loading, status, removal.
 */
interface MeetingUseCase2
