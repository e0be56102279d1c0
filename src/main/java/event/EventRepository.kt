package event

import at.intros.api.NetworkResponse
import at.intros.api.models.GlobalSearchPage

/**
 * The event the user is in, from the backend.
 */
interface EventRepository {
    /** Page [page] (from 1) of the event's people and sessions whose name holds [query]. */
    suspend fun search(query: String, page: Int): NetworkResponse<GlobalSearchPage>
}
