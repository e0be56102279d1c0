package app.meeting

/**
 * Meetings as shown in the feed.
 */
interface MeetingFeedRepository
