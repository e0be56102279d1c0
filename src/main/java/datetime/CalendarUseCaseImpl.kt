package datetime

import java.time.Instant
import app.container.ContainerEntity

class CalendarUseCaseImpl : CalendarUseCase {
    override fun getCalendarKey(): String = Instant.now().toString()

    override fun isSyncEnabled(container: ContainerEntity?, permissionsGranted: Boolean) =
        container != null && permissionsGranted
}
