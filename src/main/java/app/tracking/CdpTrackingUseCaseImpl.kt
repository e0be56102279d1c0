/*
 * Sends app-wide events and "more" tab tile taps through sendEvent, passing the shared
 * dependencies unchanged. App events use the app destination, with its own destination string as
 * the screen name. Start, refresh and logout send no properties (null).
 */
package app.tracking

import applicationdata.ApplicationRepository
import config.AppProperties
import datetime.CalendarUseCase
import user.UserRepository

/** Sends app events (app info, start, refresh, logout) and the "more" tab's tile taps through the analytics API. */
class CdpTrackingUseCaseImpl(
    private val repository: CdpTrackingApi,
    private val applicationRepository: ApplicationRepository,
    private val userRepository: UserRepository,
    private val calendarUseCase: CalendarUseCase,
    private val dbVersion: String,
) : CdpTrackingUseCase {
    /**
     * version_code is whatever AppProperties.getVersionCode() returns; db_version repeats the
     * constructor value that is also passed as its own argument.
     */
    override suspend fun trackAppInfo() = send(EventName.EVENT_NAME_APP_INFO, ActionDestination.ACTION_DESTINATION_APP,
        ActionDestination.ACTION_DESTINATION_APP.destination, mapOf("version_code" to AppProperties.getVersionCode(), "db_version" to dbVersion))

    override suspend fun trackLogout() = sendAppEvent(EventName.EVENT_NAME_LOGOUT)

    override suspend fun start() = sendAppEvent(EventName.EVENT_NAME_START)

    override suspend fun refresh() = sendAppEvent(EventName.EVENT_NAME_REFRESH)

    /**
     * Tile taps report the "more" screen, and each property appears only when its argument is
     * non-null: (4, null) gives {tile_id="4"}, and (null, null) an empty map.
     */
    override suspend fun trackTileClicked(tileId: Long?, key: String?) =
        send(EventName.EVENT_NAME_CLICK, ActionDestination.ACTION_DESTINATION_TILE, ScreenName.SCREEN_NAME_MORE.screen,
            listOfNotNull(tileId?.let { "tile_id" to it.toString() }, key?.let { "key" to it }).toMap())

    private suspend fun sendAppEvent(event: EventName) =
        send(event, ActionDestination.ACTION_DESTINATION_APP, ActionDestination.ACTION_DESTINATION_APP.destination, null)

    /**
     * params may be null, which the app events use to send no properties.
     */
    private suspend fun send(event: EventName, destination: ActionDestination, screen: String, params: Map<String, Any>?) =
        repository.sendEvent(applicationRepository, userRepository, calendarUseCase, dbVersion, event, destination, screen, params)
}
