package datetime

import java.time.Instant
import app.container.Container2

class CalendarUseCaseImpl : CalendarUseCase {
    override fun getCalendarKey(): String = Instant.now().toString()

    override fun isSyncEnabled(container: Container2?, permissionsGranted: Boolean) =
        container != null && permissionsGranted
}
