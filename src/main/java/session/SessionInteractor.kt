/*
 * Turns session actions from the UI layer into repository calls and reports outcomes through
 * caller-supplied callbacks instead of return values. Attending, leaving and rating go to
 * SessionRepository or RatingRepository first. Only a true result leads to updating the
 * EventProgramItem and calling onSuccess, and the repositories report failures through the passed
 * error callbacks. Loading and rating also derive a StreamingState from the item's start and end
 * times and report whether a matching video URL exists.
 */
package session

import app.feedback.RatingRepository
import at.intros.api.models.EventProgramItem
import at.intros.api.models.insertNewRating

class SessionInteractor(
    private val sessionRepository: SessionRepository,
    private val ratingsRepository: RatingRepository
) : SessionUseCase {

    companion object {

    }

    override suspend fun attendSession(
        programItem: EventProgramItem?,
        attend: Boolean?,
        onSuccess: (EventProgramItem) -> Unit,
        onConflict: (error: Any?) -> Unit,
        onForbidden:()->Unit,
        onError: (error: Any?) -> Unit
    ) {
        // A null item, a null attend flag or a null id returns silently, and no callback is
        // invoked.
        if (programItem != null && attend!=null) {
            val sessionId = programItem.id ?: return
            // addToSchedule returns true only on success. On failure it has already called
            // onConflict, onForbidden or onError, so nothing more happens here.
            if(sessionRepository.addToSchedule(sessionId,attend,onConflict,onForbidden,onError))
                markAttending(programItem,onSuccess)
        }
    }

    override suspend fun unattendSession(
        programItem: EventProgramItem?,
        onSuccess: (EventProgramItem) -> Unit,
        onError: (error: Any?) -> Unit
    ) {
        if (programItem != null){
            val sessionId = programItem.id ?: return
            // Same pattern as attending: false means removeFromSchedule has already reported
            // through onError.
            if(sessionRepository.removeFromSchedule(sessionId,onError))
                markNotAttending(programItem,onSuccess)
        }
    }

    override suspend fun loadProgramItem(
        sessionId: String?,
        onEventProgramItem: (EventProgramItem) -> Unit,
        onError: (error: Any?) -> Unit,
        onVideoType: (streamingState: StreamingState) -> Unit,
        onVideoExist: (Boolean) -> Unit,
        onForbidden: (onCurrentUser: Boolean?) -> Unit
    ): Unit? =
        if (sessionId != null)
            /**
             * loadSessionDetails returns null after reporting errors itself, and handleProgramItem
             * then returns null too. The call therefore yields null both for a null sessionId and
             * for a failed load.
             */
            handleProgramItem(
                sessionRepository.loadSessionDetails(
                    sessionId,
                    onError = onError,
                    onForbidden = onForbidden
                ),
                onEventProgramItem = onEventProgramItem,
                onVideoExist = onVideoExist,
                onVideoType = onVideoType
            )
        else null

    override suspend fun rateSession(
        rating: Int?,
        programItem: EventProgramItem?,
        onSuccess: (EventProgramItem) -> Unit,
        onError: (error: Any?) -> Unit,
        onVideoType: (streamingState: StreamingState) -> Unit,
        onVideoExist: (Boolean) -> Unit
    ) {
        if (programItem!=null && rating != null) {
            val sessionId = programItem.id ?: return
            if(ratingsRepository.sendRating(
                sessionId,
                    rating,
                onError = onError
            )){
                // The video state is derived from the item passed in, not from the one returned by
                // insertNewRating.
                onSuccess(insertNewRating(programItem, rating))
                dispatchVideoState(programItem,onVideoState = onVideoType,onVideoExist=onVideoExist)
            }
        }
    }

    override fun handleProgramItem(
        programItem: EventProgramItem?,
        onEventProgramItem: (EventProgramItem) -> Unit,
        onVideoType: (streamingState: StreamingState) -> Unit,
        onVideoExist: (Boolean) -> Unit
    ): Unit? =
        if (programItem != null) {
            onEventProgramItem(programItem)
            dispatchVideoState(programItem,onVideoState = onVideoType,onVideoExist=onVideoExist)
        } else null

    /**
     * Start and end are treated as seconds and scaled to milliseconds to match the clock. With
     * dateStart 100 and dateEnd 200, a clock of 150000 or exactly 200000 gives STREAMING, 200001
     * gives RECORDING and 99999 gives NONE.
     */
    private fun getStreamingState(programItem: EventProgramItem): StreamingState {
        val currentTime = System.currentTimeMillis()
        val millisecondsInSecond = 1_000L
        val startTime = programItem.dateStart * millisecondsInSecond
        val endTime = programItem.dateEnd * millisecondsInSecond
        if (currentTime <= endTime && startTime <= currentTime) {
            return StreamingState.STREAMING
        } else if (endTime < currentTime) {
            return StreamingState.RECORDING
        }
        return StreamingState.NONE
    }

    private fun markAttending(
        programItem: EventProgramItem?,
        onEventProgramItem: (EventProgramItem) -> Unit
    ) {
        if (programItem != null) {
            // Mutates the caller's item in place and hands that same object to the callback; a
            // null participant count stays null.
            programItem.attendingInt = 1
            programItem.participantsCount = programItem.participantsCount?.plus(1);
            onEventProgramItem(programItem)
        }
    }

    private fun markNotAttending(
        programItem: EventProgramItem?,
        onEventProgramItem: (EventProgramItem) -> Unit
    ) {
        if (programItem != null) {
            programItem.attendingInt = 0
            // Clamped at zero so repeated leaves never give a negative count; a null count becomes
            // 0.
            programItem.participantsCount =
                programItem.participantsCount?.let { Math.max(0, it - 1) } ?: 0
            onEventProgramItem(programItem)
        }
    }

    private fun dispatchVideoState(
        programItem: EventProgramItem,
        onVideoExist: (Boolean) -> Unit,
        onVideoState: (StreamingState) -> Unit
    ) {
        val videoState: StreamingState = getStreamingState(programItem)
        // Only RECORDING checks the recording URL, while both STREAMING and NONE report whether a
        // livestream URL is present. onVideoExist is always called before onVideoState.
        when (videoState) {
            StreamingState.STREAMING -> {
                onVideoExist(!programItem.livestreamVideoUrl.isNullOrBlank())
                onVideoState(videoState)
            }
            StreamingState.RECORDING -> {
                onVideoExist(!programItem.recordingVideoUrl.isNullOrBlank())
                onVideoState(videoState)
            }
            else -> {
                onVideoExist(!programItem.livestreamVideoUrl.isNullOrBlank())
                onVideoState(videoState)
            }
        }
    }

}
