package datetime

import at.intros.api.models.SessionSearchItem
import java.util.TimeZone

/**
 * Which time zone times are shown in: the event's own zone (the session's) when the event asks for
 * it, else the device's.
 */
interface TimeZoneUseCase {
    /** The zone times are shown in: [eventZone] when [useEventZone] and it is known, else the device's. */
    fun timeZoneFor(useEventZone: Boolean, eventZone: String?): TimeZone

    /** The short name of the zone [session]'s times are shown in, e.g. "CET". */
    fun formatTimeZone(useEventZone: Boolean, session: SessionSearchItem): String
}
