package user

/**
 * The signed-in user.
 */
interface UserRepository
