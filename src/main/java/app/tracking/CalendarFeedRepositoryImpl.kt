package app.tracking

import applicationdata.ApplicationRepository
import at.intros.api.models.BannerAdInfo
import at.intros.api.models.CDPAnalyticsEventPayload
import device.DeviceInfo
import java.util.UUID
import datetime.CalendarUseCase
import user.UserRepository

class CalendarFeedRepositoryImpl(
    private val repository: CalendarApi,
    private val applicationRepository: ApplicationRepository,
    private val userRepository: UserRepository,
    private val calendarUseCase: CalendarUseCase,
    private val dbVersion: String,
) : CalendarFeedRepository {

    override suspend fun trackBannerClick(banner: BannerAdInfo) = trackBanner(banner, EventName.EVENT_NAME_CLICK)

    override suspend fun trackBannerShown(banner: BannerAdInfo) = trackBanner(banner, EventName.EVENT_NAME_IMPRESSION)

    /** Sends the banner event when the user and the application data are complete (as screen views do). */
    private suspend fun trackBanner(banner: BannerAdInfo, event: EventName) {
        val user = userRepository.getUser()
        val accountId = user?.accountId?.toInt()
        val userId = user?.userId
        val profileInfo = applicationRepository.getProfileInfo()
        val id = profileInfo?.id
        val token = profileInfo?.token
        if (userId == null || accountId == null || id == null || token == null) return
        val payload = CDPAnalyticsEventPayload(
            UUID.randomUUID().toString(), id.toInt(), userId.toString(), ActionDestination.ACTION_DESTINATION_BANNER_AD.destination,
            ActionDestination.ACTION_DESTINATION_SCREEN.destination, accountId, event.event,
            mapOf("banner_ad_id" to banner.id.toString(), "banner_ad_location" to banner.location.orEmpty()),
            calendarUseCase.getCalendarKey(), TimeZoneInfo.getTimeZoneId(), TimeZoneInfo.getTimeZoneOffsetHours(),
            DeviceInfo.getDeviceModel(), "android_$dbVersion",
        )
        repository.trackEvent("Basic: $token", payload)
    }
}
