package app.tracking

/**
 * Tracking of lead notes (analytics): a lead's notes and score.
 */
interface CdpTrackingLeadNotesUseCase {
    /** The lead [leadId]'s score was looked up (also what the lead screen's 404s record). */
    suspend fun trackScore(leadId: Long)

    /** A note on lead [leadId] was saved (its draft cleared). */
    suspend fun clearNotes(leadId: Long)

    /** A note [noteId] was removed. */
    suspend fun removeNotes(noteId: Long)

    /** Lead [leadId] was shared with team [teamId]. */
    suspend fun linkLead(leadId: Long, teamId: Long)
}
