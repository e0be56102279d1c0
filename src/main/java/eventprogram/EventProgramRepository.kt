package eventprogram

import at.intros.api.NetworkResponse
import at.intros.api.models.EventProgram
import at.intros.api.models.EventProgramItem

/**
 * The event programme (agenda), from the backend.
 */
interface EventProgramRepository {
    /** The current event's programme (of the agenda [agendaId], sessions named like [query]); null when it cannot be loaded. */
    suspend fun loadProgram(agendaId: Int?, query: String?, seed: Int?): EventProgram?

    /** Puts [item] into the visitor's schedule (true) or takes it out (false): the backend's answer. */
    suspend fun setAttending(item: EventProgramItem, attending: Boolean): NetworkResponse<Unit>
}
