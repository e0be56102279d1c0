/*
 * Sends view events to a tracking API whenever the app shows a screen or a single thing. Most
 * track methods pass a ScreenName to sendScreenView, while trackThingView builds its own payload.
 * Both paths first need a user id and account id from UserRepository, plus a profile id and token
 * from ApplicationRepository, and quietly drop the event if any of them is missing.
 */
package app.tracking

import applicationdata.ApplicationRepository
import datetime.CalendarUseCase
import device.DeviceInfo
import user.UserRepository
import at.intros.api.models.CDPAnalyticsEventPayload
import java.util.UUID

class AnalyticsScreenTracker(
    private val repository: CdpTrackingApi,
    private val applicationRepository: ApplicationRepository,
    private val userRepository: UserRepository,
    private val calendarUseCase: CalendarUseCase,
    private val versionName: String
) : CdpTrackingScreenViewUseCase {

    /**
     * Maps the caller's values into the payload's positional fields. The id must be a decimal
     * integer string, since toInt throws NumberFormatException otherwise.
     */
    private fun buildScreenPayload(
        id: String,
        userId: Long,
        accountId: Int,
        screenName: String,
        params: Map<String, Any>?
    ): CDPAnalyticsEventPayload {
        // A new random message id is made on each call, so two views of the same screen still
        // yield distinct events.
        val messageId = UUID.randomUUID().toString()
        return CDPAnalyticsEventPayload(
            messageId,
            id.toInt(),
            userId.toString(),
            screenName,
            ActionDestination.ACTION_DESTINATION_SCREEN.destination,
            accountId,
            EventName.EVENT_NAME_VIEW.event,
            params,
            calendarUseCase.getCalendarKey(),
            TimeZoneInfo.getTimeZoneId(),
            TimeZoneInfo.getTimeZoneOffsetHours(),
            DeviceInfo.getDeviceModel(),
            "android_$versionName"
        )
    }

    private fun buildThingPayload(
        id: String,
        userId: Long,
        accountId: Int,
        thingId: Long
    ): CDPAnalyticsEventPayload {
        val messageId = UUID.randomUUID().toString()
        val params = mapOf(
            "visited_thing_id" to thingId.toString()
        )
        // Unlike screen payloads, the screen-name slot holds the thing destination, and the thing
        // id travels only as a string under visited_thing_id.
        return CDPAnalyticsEventPayload(
            messageId,
            id.toInt(),
            userId.toString(),
            ActionDestination.ACTION_DESTINATION_THING.destination,
            ActionDestination.ACTION_DESTINATION_SCREEN.destination,
            accountId,
            EventName.EVENT_NAME_VIEW.event,
            params,
            calendarUseCase.getCalendarKey(),
            TimeZoneInfo.getTimeZoneId(),
            TimeZoneInfo.getTimeZoneOffsetHours(),
            DeviceInfo.getDeviceModel(),
            "android_$versionName"
        )
    }

    private fun buildParams(nativeListId: Long?, id: String?): Map<String, Any>? {
        // Returns null rather than an empty map when neither value is given; for example,
        // nativeListId 42 with no id yields {native_list_id=42}.
        if (nativeListId == null && id == null) return null

        val params = HashMap<String, Any>()
        nativeListId?.let { params["native_list_id"] = it }
        id?.let { params["id"] = it }
        return params
    }

    /**
     * Shared path for screen views: it loads the user and the profile, drops the event when any
     * required field is missing, then posts one payload.
     */
    private suspend fun sendScreenView(
        screen: ScreenName,
        nativeListId: Long? = null,
        sessionId: String? = null
    ) {
        val user = userRepository.getUser()
        val accountId = user?.accountId?.toInt()
        val userId = user?.userId

        val profileInfo = applicationRepository.getProfileInfo()
        val id = profileInfo?.id
        val token = profileInfo?.token
        // Tracking needs both the user data and the application data to be complete
        if (userId == null || accountId == null || id == null || token == null) return

        // The session id is stored under the key "id"; each caller below passes at most one of the
        // two values.
        val params = buildParams(nativeListId, sessionId)
        val payload = buildScreenPayload(id, userId, accountId, screen.screen, params)

        // The profile token is sent prefixed with "Basic: ". The call suspends until trackEvent
        // returns, and any exception it throws reaches the caller.
        repository.trackEvent("Basic: $token", payload)
    }

    override suspend fun trackNativeList(nativeListId: Long) {
        sendScreenView(ScreenName.SCREEN_NAME_NATIVE_LIST, nativeListId = nativeListId)
    }

    override suspend fun trackSkippedList() {
        sendScreenView(ScreenName.SCREEN_NAME_SKIPPED_LIST)
    }

    override suspend fun trackThingView(thingId: Long) {
        // Repeats the guard from sendScreenView, so a missing field drops the thing event without
        // error.
        val user = userRepository.getUser()
        val accountId = user?.accountId?.toInt()
        val userId = user?.userId

        val profileInfo = applicationRepository.getProfileInfo()
        val id = profileInfo?.id
        val token = profileInfo?.token
        if (userId == null || accountId == null || id == null || token == null) return

        val payload = buildThingPayload(id, userId, accountId, thingId)

        repository.trackEvent("Basic: $token", payload)
    }

    override suspend fun trackHome() {
        sendScreenView(ScreenName.SCREEN_NAME_HOME)
    }

    override suspend fun trackScannedYouList() {
        sendScreenView(ScreenName.SCREEN_NAME_SCANNED_YOU_LIST)
    }

    override suspend fun trackEventAgenda() {
        sendScreenView(ScreenName.SCREEN_NAME_EVENT_AGENDA)
    }

    override suspend fun trackInterestedInYou() {
        sendScreenView(ScreenName.SCREEN_NAME_INTERESTED_IN_YOU)
    }

    override suspend fun trackRecommendations() {
        sendScreenView(ScreenName.SCREEN_NAME_RECOMMENDATIONS)
    }

    override suspend fun trackSession(sessionId: String) {
        sendScreenView(ScreenName.SCREEN_NAME_SESSION, sessionId = sessionId)
    }

    override suspend fun trackSchedule() {
        sendScreenView(ScreenName.SCREEN_NAME_SCHEDULE)
    }

    override suspend fun trackInterested() {
        sendScreenView(ScreenName.SCREEN_NAME_INTERESTED)
    }

    override suspend fun trackContainer() {
        sendScreenView(ScreenName.SCREEN_NAME_CONTAINER)
    }

    override suspend fun trackConnections() {
        sendScreenView(ScreenName.SCREEN_NAME_CONNECTIONS)
    }

    override suspend fun trackScannedList() {
        sendScreenView(ScreenName.SCREEN_NAME_SCANNED_LIST)
    }

}
