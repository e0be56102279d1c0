/*
 * Wraps a numeric user id and hands it out as its decimal text.
 */
package user

/** The signed-in user's id, as UserRepository.getUserId() hands it out. */
class UserId(private val id: Long) {
    fun value(): String = id.toString()
}
