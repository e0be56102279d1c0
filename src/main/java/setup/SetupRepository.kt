package setup

/**
 * The app's set-up for the signed-in user.
 */
interface SetupRepository
