/*
 * Declares the backend calls for programme sessions: loading a session's details, its sponsor and
 * its scan items, and adding it to or removing it from the user's schedule. Results come back as
 * return values, and failures come back through the callbacks passed in.
 */
package session

import at.intros.api.models.EventProgramItem
import at.intros.api.models.SessionScanItem

/**
 * Sessions of the programme, from the backend.
 */
interface SessionRepository {
    suspend fun loadSessionDetails(
        sessionId: String,
        onError: (error: Any?) -> Unit,
        onForbidden: (currentUser: Boolean?) -> Unit
    ): EventProgramItem?

    suspend fun addToSchedule(
        sessionId: String,
        attend: Boolean,
        onConflict: (error: Any?) -> Unit,
        onForbidden: () -> Unit,
        onError: (error: Any?) -> Unit
    ): Boolean

    /**
     * Unlike the other calls it returns nothing, so its one untyped onResult callback is the only
     * outcome a caller sees.
     */
    suspend fun loadSessionSponsor(sessionId: String, onResult: (error: Any?) -> Unit)

    suspend fun removeFromSchedule(sessionId: String, onError: (error: Any?) -> Unit): Boolean

    /** The current event's sessions open to attendance scans (those needing a password, or the others); null on failure. */
    suspend fun loadSessionScanItems(passwordRequired: Boolean): List<SessionScanItem>?
}
