package app.tracking

import applicationdata.ApplicationRepository
import at.intros.api.models.CDPAnalyticsEventPayload
import datetime.CalendarUseCase
import device.DeviceInfo
import java.util.UUID
import user.UserRepository

/**
 * Sends the lead screen's events, dropped like the other tracking unless the user and the
 * application's profile info are complete.
 */
class CalendarSyncRepositoryImpl(
    private val repository: CalendarApi,
    private val applicationRepository: ApplicationRepository,
    private val userRepository: UserRepository,
    private val calendarUseCase: CalendarUseCase,
    private val dbVersion: String,
) : CalendarSyncRepository {

    override suspend fun trackScore(leadId: Long) = send(EventName.EVENT_NAME_LEAD_SCORE, mapOf("lead_id" to leadId.toString()))

    override suspend fun clearNotes(leadId: Long) = send(EventName.EVENT_NAME_LEAD_NOTE_ADD, mapOf("lead_id" to leadId.toString()))

    override suspend fun removeNotes(noteId: Long) = send(EventName.EVENT_NAME_LEAD_NOTE_REMOVE, mapOf("note_id" to noteId.toString()))

    override suspend fun linkLead(leadId: Long, teamId: Long) =
        send(EventName.EVENT_NAME_LEAD_LINK, mapOf("lead_id" to leadId.toString(), "team_id" to teamId.toString()))

    private suspend fun send(event: EventName, properties: Map<String, Any>) {
        val user = userRepository.getUser()
        val accountId = user?.accountId?.toInt()
        val userId = user?.userId
        val profileInfo = applicationRepository.getProfileInfo()
        val id = profileInfo?.id
        val token = profileInfo?.token
        if (userId == null || accountId == null || id == null || token == null) return
        repository.trackEvent(
            "Basic: $token",
            CDPAnalyticsEventPayload(
                UUID.randomUUID().toString(), id.toInt(), userId.toString(), "lead",
                ActionDestination.ACTION_DESTINATION_THING.destination, accountId, event.event, properties,
                calendarUseCase.getCalendarKey(), TimeZoneInfo.getTimeZoneId(), TimeZoneInfo.getTimeZoneOffsetHours(),
                DeviceInfo.getDeviceModel(), "android_$dbVersion",
            ),
        )
    }
}
