/*
 * Declares the session actions the screens call: attending, unattending, loading and rating a
 * programme item. Every result arrives through callbacks rather than return values. Besides the
 * item, loadProgramItem and rateSession report a StreamingState and whether a video exists.
 * handleProgramItem is the non-suspending step that takes an already loaded item to those same
 * three callbacks.
 */
package session

import at.intros.api.models.EventProgramItem

/**
 * Sessions of the programme: attending, rating.
 */
interface SessionUseCase {
    suspend fun attendSession(
        programItem: EventProgramItem?,
        attend: Boolean?,
        onSuccess: (EventProgramItem) -> Unit,
        onConflict: (error: Any?) -> Unit,
        onForbidden: () -> Unit,
        onError: (error: Any?) -> Unit
    )

    suspend fun unattendSession(
        programItem: EventProgramItem?,
        onSuccess: (EventProgramItem) -> Unit,
        onError: (error: Any?) -> Unit
    )

    /**
     * onForbidden carries a nullable Boolean, matching the onForbidden of
     * SessionRepository.loadSessionDetails.
     */
    suspend fun loadProgramItem(
        sessionId: String?,
        onEventProgramItem: (EventProgramItem) -> Unit,
        onError: (error: Any?) -> Unit,
        onVideoType: (streamingState: StreamingState) -> Unit,
        onVideoExist: (Boolean) -> Unit,
        onForbidden: (onCurrentUser: Boolean?) -> Unit
    ): Unit?

    suspend fun rateSession(
        rating: Int?,
        programItem: EventProgramItem?,
        onSuccess: (EventProgramItem) -> Unit,
        onError: (error: Any?) -> Unit,
        onVideoType: (streamingState: StreamingState) -> Unit,
        onVideoExist: (Boolean) -> Unit
    )

    fun handleProgramItem(
        programItem: EventProgramItem?,
        onEventProgramItem: (EventProgramItem) -> Unit,
        onVideoType: (streamingState: StreamingState) -> Unit,
        onVideoExist: (Boolean) -> Unit
    ): Unit?
}
