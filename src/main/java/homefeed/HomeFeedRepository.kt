package homefeed

/**
 * The home feed, from the backend.
 */
interface HomeFeedRepository
