package thing

import app.network.NetworkStatus
import at.intros.api.models.User

/**
 * Things (people, exhibitors, ...), from the backend.
 */
interface ThingRepository {
    /** The thing as a user; onStatus tells how the load went (with the backend's message on errors). */
    suspend fun loadUser(thingId: Long, onStatus: (NetworkStatus, String?) -> Unit): User?
}
