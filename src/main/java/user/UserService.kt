package user

/**
 * The user's account on the backend: sign-in and related calls.
 */
interface UserService
