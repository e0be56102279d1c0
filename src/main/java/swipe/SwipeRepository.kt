package swipe

/**
 * The swipe cards, from the backend.
 */
interface SwipeRepository
