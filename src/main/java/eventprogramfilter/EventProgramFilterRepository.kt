package eventprogramfilter

import at.intros.api.models.FilterOption

/**
 * The programme's filters, from the backend.
 */
interface EventProgramFilterRepository {
    /** The options of the programme of the agenda [agendaId] (the whole programme when null); null when they cannot be had. */
    suspend fun getFilters(agendaId: Int?): List<FilterOption>?
}
