package eventprogram

import at.intros.api.models.EventProgramItem

/**
 * The event programme as shown: filtered, in the chosen time zone and language.
 */
interface EventProgramUseCase {
    /** Loads the current event's programme into the kept one. */
    fun load()
    /** The kept programme's session [id]; null, as the programme is loaded per screen and none is kept. */
    fun item(id: String): EventProgramItem? = null
}
