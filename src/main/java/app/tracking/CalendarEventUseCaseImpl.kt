package app.tracking

import android.util.Log
import applicationdata.ApplicationRepository
import config.AppProperties
import datetime.CalendarUseCase
import user.UserRepository

class CalendarEventUseCaseImpl(
    private val repository: CalendarApi,
    private val applicationRepository: ApplicationRepository,
    private val userRepository: UserRepository,
    private val calendarUseCase: CalendarUseCase,
    private val dbVersion: String,
) : CalendarEventUseCase {
    // No tracking service is reachable here: the report goes to the log.
    override suspend fun trackAppInfo() {
        Log.i("Tracking", "app info: version ${AppProperties.getVersionCode()}, db $dbVersion")
    }

    override suspend fun trackLogout() {
        Log.i("Tracking", "logout")
    }

    override suspend fun start() {
        Log.i("Tracking", "start")
    }

    override suspend fun refresh() {
        Log.i("Tracking", "refresh")
    }
}
