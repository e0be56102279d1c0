package swipe

import at.intros.api.NetworkResponse
import at.intros.api.models.User

/**
 * The swipe cards, from the backend.
 */
interface SwipeRepository {
    /** The people of the selected event the user has not answered yet. */
    suspend fun getCards(): NetworkResponse<List<User>>
}
