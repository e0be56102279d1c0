/*
 * Reports lead events with lead, note and team ids as decimal strings. All of them use the thing
 * destination and the fixed screen "lead", through the same sendEvent call and dependencies as the
 * other tracking classes.
 */
package app.tracking

import applicationdata.ApplicationRepository
import datetime.CalendarUseCase
import user.UserRepository

/**
 * Sends the lead screen's events, dropped like the other tracking unless the user and the
 * application's profile info are complete.
 */
class CdpTrackingLeadNotesUseCaseImpl(
    private val repository: CdpTrackingApi,
    private val applicationRepository: ApplicationRepository,
    private val userRepository: UserRepository,
    private val calendarUseCase: CalendarUseCase,
    private val dbVersion: String,
) : CdpTrackingLeadNotesUseCase {

    override suspend fun trackScore(leadId: Long) = send(EventName.EVENT_NAME_LEAD_SCORE, mapOf("lead_id" to leadId.toString()))

    override suspend fun clearNotes(leadId: Long) = send(EventName.EVENT_NAME_LEAD_NOTE_ADD, mapOf("lead_id" to leadId.toString()))

    /**
     * Only this call keys its property by note id; the others use lead_id.
     */
    override suspend fun removeNotes(noteId: Long) = send(EventName.EVENT_NAME_LEAD_NOTE_REMOVE, mapOf("note_id" to noteId.toString()))

    /**
     * linkLead(3, 9) sends {lead_id="3", team_id="9"}.
     */
    override suspend fun linkLead(leadId: Long, teamId: Long) =
        send(EventName.EVENT_NAME_LEAD_LINK, mapOf("lead_id" to leadId.toString(), "team_id" to teamId.toString()))

    private suspend fun send(event: EventName, properties: Map<String, Any>) =
        repository.sendEvent(applicationRepository, userRepository, calendarUseCase, dbVersion, event,
            ActionDestination.ACTION_DESTINATION_THING, "lead", properties)
}
