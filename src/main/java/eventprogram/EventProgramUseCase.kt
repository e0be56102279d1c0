package eventprogram

import at.intros.api.models.EventProgramItem

/**
 * The event programme as shown: filtered, in the chosen time zone and language.
 */
interface EventProgramUseCase {
    /** Loads the current event's programme into the kept one. */
    fun load()

    /** The kept programme's session [sessionId], null when it is not kept. */
    fun getEventProgram(sessionId: String): EventProgramItem?

    /** The user's rating of the session [id], for the kept programme. */
    fun updateFeedback(id: String, feedback: Int?) = Unit

    /** Whether the user attends the session [id] (1) or not (0), for the kept programme. */
    fun updateAttending(id: String, attending: Int) = Unit

    /** The kept programme's session [id]; null when it is not kept. */
    fun item(id: String): EventProgramItem? = getEventProgram(id)
}
