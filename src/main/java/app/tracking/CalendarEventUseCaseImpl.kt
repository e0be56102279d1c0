package app.tracking

import applicationdata.ApplicationRepository
import at.intros.api.models.BannerAdInfo
import at.intros.api.models.CDPAnalyticsEventPayload
import config.AppProperties
import datetime.CalendarUseCase
import device.DeviceInfo
import java.util.UUID
import user.UserRepository

/**
 * Sends app events through the analytics API, dropped like the screen views unless the user and
 * the application's profile info are complete.
 */
class CalendarEventUseCaseImpl(
    private val repository: CalendarApi,
    private val applicationRepository: ApplicationRepository,
    private val userRepository: UserRepository,
    private val calendarUseCase: CalendarUseCase,
    private val dbVersion: String,
) : CalendarEventUseCase {
    override suspend fun trackAppInfo() = send(EventName.EVENT_NAME_APP_INFO, ActionDestination.ACTION_DESTINATION_APP,
        ActionDestination.ACTION_DESTINATION_APP.destination, mapOf("version_code" to AppProperties.getVersionCode(), "db_version" to dbVersion))

    override suspend fun trackLogout() = sendAppEvent(EventName.EVENT_NAME_LOGOUT)

    override suspend fun start() = sendAppEvent(EventName.EVENT_NAME_START)

    override suspend fun refresh() = sendAppEvent(EventName.EVENT_NAME_REFRESH)

    override suspend fun trackTileClicked(tileId: Long?, key: String?) =
        send(EventName.EVENT_NAME_CLICK, ActionDestination.ACTION_DESTINATION_TILE, ScreenName.SCREEN_NAME_MORE.screen,
            listOfNotNull(tileId?.let { "tile_id" to it.toString() }, key?.let { "key" to it }).toMap())

    override suspend fun trackBannerAdShown(banner: BannerAdInfo) = sendBannerEvent(EventName.EVENT_NAME_IMPRESSION, banner)

    override suspend fun trackBannerAdClicked(banner: BannerAdInfo) = sendBannerEvent(EventName.EVENT_NAME_CLICK, banner)

    private suspend fun sendAppEvent(event: EventName) =
        send(event, ActionDestination.ACTION_DESTINATION_APP, ActionDestination.ACTION_DESTINATION_APP.destination, null)

    private suspend fun sendBannerEvent(event: EventName, banner: BannerAdInfo) =
        send(event, ActionDestination.ACTION_DESTINATION_BANNER_AD, ScreenName.SCREEN_NAME_MORE.screen,
            listOfNotNull("banner_ad_id" to banner.id.toString(), banner.location?.let { "location" to it }).toMap())

    private suspend fun send(event: EventName, destination: ActionDestination, screen: String, params: Map<String, Any>?) {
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
        repository.trackEvent("Basic: $token", payload)
    }
}
