package app.tracking

import applicationdata.ApplicationRepository
import at.intros.api.models.CDPAnalyticsEventPayload
import datetime.CalendarUseCase
import device.DeviceInfo
import java.util.UUID
import user.UserRepository

/**
 * Sends one app event ([event] about [destination], on [screen], with [params]) through the
 * analytics API; dropped like the screen views unless the user and the application's profile info
 * are complete.
 */
internal suspend fun CdpTrackingApi.sendEvent(
    applicationRepository: ApplicationRepository,
    userRepository: UserRepository,
    calendarUseCase: CalendarUseCase,
    dbVersion: String,
    event: EventName,
    destination: ActionDestination,
    screen: String,
    params: Map<String, Any>?,
) {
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
        destination.destination,
        accountId,
        event.event,
        params,
        calendarUseCase.getCalendarKey(),
        TimeZoneInfo.getTimeZoneId(),
        TimeZoneInfo.getTimeZoneOffsetHours(),
        DeviceInfo.getDeviceModel(),
        "android_$dbVersion"
    )
    trackEvent("Basic: $token", payload)
}
