package at.intros.api.models.meeting

import at.intros.api.models.Attendee

/** Who a meeting is with: the recipient (if known), the organizer and the other attendees. */
data class MeetingSupplierData(
    val isWorkshop: Boolean,
    val recipient: Attendee?,
    val organizer: Attendee?,
    val others: List<Attendee>,
)
