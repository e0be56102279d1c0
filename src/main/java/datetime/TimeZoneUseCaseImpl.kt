package datetime

import at.intros.api.models.SessionSearchItem
import java.util.Locale
import java.util.TimeZone

class TimeZoneUseCaseImpl : TimeZoneUseCase {
    override fun timeZoneFor(useEventZone: Boolean, eventZone: String?): TimeZone =
        if (useEventZone && !eventZone.isNullOrBlank()) TimeZone.getTimeZone(eventZone) else TimeZone.getDefault()

    override fun formatTimeZone(useEventZone: Boolean, session: SessionSearchItem): String =
        timeZoneFor(useEventZone, session.timezone).getDisplayName(false, TimeZone.SHORT, Locale.getDefault())
}
