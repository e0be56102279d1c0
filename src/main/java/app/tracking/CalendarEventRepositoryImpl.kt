package app.tracking

import applicationdata.ApplicationRepository
import at.intros.api.models.CDPAnalyticsEventPayload
import datetime.CalendarUseCase
import device.DeviceInfo
import java.util.UUID
import user.UserRepository

/**
 * Sends action events about things (swipe answers), dropped like the screen views unless the user
 * and the application's profile info are complete.
 */
class CalendarEventRepositoryImpl(
    private val repository: CalendarApi,
    private val applicationRepository: ApplicationRepository,
    private val userRepository: UserRepository,
    private val calendarUseCase: CalendarUseCase,
    private val dbVersion: String,
) : CalendarEventRepository {

    override suspend fun trackSwipeYes(thingId: Long, screen: String, fromSource: Boolean) =
        sendThingAction(EventName.EVENT_NAME_SWIPE_YES, thingId, screen, fromSource)

    override suspend fun trackSwipeNo(thingId: Long, screen: String, fromSource: Boolean) =
        sendThingAction(EventName.EVENT_NAME_SWIPE_NO, thingId, screen, fromSource)

    private suspend fun sendThingAction(event: EventName, thingId: Long, screen: String, fromSource: Boolean) {
        val user = userRepository.getUser()
        val accountId = user?.accountId?.toInt()
        val userId = user?.userId
        val profileInfo = applicationRepository.getProfileInfo()
        val id = profileInfo?.id
        val token = profileInfo?.token
        if (userId == null || accountId == null || id == null || token == null) return
        val payload = CDPAnalyticsEventPayload(
            UUID.randomUUID().toString(),
            id.toInt(),
            userId.toString(),
            screen,
            ActionDestination.ACTION_DESTINATION_THING.destination,
            accountId,
            event.event,
            mapOf("thing_id" to thingId.toString(), "from_source" to fromSource),
            calendarUseCase.getCalendarKey(),
            TimeZoneInfo.getTimeZoneId(),
            TimeZoneInfo.getTimeZoneOffsetHours(),
            DeviceInfo.getDeviceModel(),
            "android_$dbVersion"
        )
        repository.trackEvent("Basic: $token", payload)
    }
    override suspend fun trackMeetingAction(meetingId: String) = sendAction("meeting_action", mapOf("meeting_id" to meetingId))

    override suspend fun trackUserAction(userId: String) = sendAction("user_action", mapOf("user_id" to userId))

    override suspend fun trackCreateMeeting(meetingId: String) = sendAction("create_meeting", mapOf("meeting_id" to meetingId))

    override suspend fun trackRescheduleMeeting(meetingId: String) = sendAction("reschedule_meeting", mapOf("meeting_id" to meetingId))

    /** Whether a meeting (true) or session (false) rating is being tracked, until cleared. */
    var ratingTracking: Boolean? = null
        private set

    override fun setRatingTracking(isMeeting: Boolean) {
        ratingTracking = isMeeting
    }

    override fun clearRatingTracking() {
        ratingTracking = null
    }

    /** An action event on the schedule screen; dropped like the others when the user or profile info is incomplete. */
    private suspend fun sendAction(event: String, params: Map<String, Any>) {
        val user = userRepository.getUser()
        val accountId = user?.accountId?.toInt()
        val userId = user?.userId
        val profileInfo = applicationRepository.getProfileInfo()
        val id = profileInfo?.id
        val token = profileInfo?.token
        if (userId == null || accountId == null || id == null || token == null) return
        val payload = CDPAnalyticsEventPayload(
            UUID.randomUUID().toString(), id.toInt(), userId.toString(), "schedule",
            ActionDestination.ACTION_DESTINATION_SCREEN.destination, accountId, event, params,
            calendarUseCase.getCalendarKey(), TimeZoneInfo.getTimeZoneId(), TimeZoneInfo.getTimeZoneOffsetHours(),
            DeviceInfo.getDeviceModel(), "android_$dbVersion"
        )
        repository.trackEvent("Basic: $token", payload)
    }
}
