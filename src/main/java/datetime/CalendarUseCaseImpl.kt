package datetime

import java.time.Instant

class CalendarUseCaseImpl : CalendarUseCase {
    override fun getCalendarKey(): String = Instant.now().toString()
}
