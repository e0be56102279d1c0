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
}
