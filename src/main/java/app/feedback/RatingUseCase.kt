package app.feedback

/**
 * Rating meetings.
 */
interface RatingUseCase
