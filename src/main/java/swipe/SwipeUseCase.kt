package swipe

/**
 * Swiping through people.
 */
interface SwipeUseCase
