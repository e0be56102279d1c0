/*
 * Maps each tracked action to an EventName and a property map, then hands both to sendEvent on the
 * tracking API. Every call also passes the application and user repositories, the calendar use
 * case and the database version unchanged. Thing actions go through sendThingAction with the thing
 * destination, and session changes use the session destination. Schedule actions always report the
 * screen "schedule" with the screen destination. ratingTracking is state only: it is set and
 * cleared here and sends nothing.
 */
package app.tracking

import applicationdata.ApplicationRepository
import datetime.CalendarUseCase
import user.UserRepository

/**
 * Sends action events about things (swipe answers), dropped like the screen views unless the user
 * and the application's profile info are complete.
 */
class CdpTrackingActionUseCaseImpl(
    private val repository: CdpTrackingApi,
    private val applicationRepository: ApplicationRepository,
    private val userRepository: UserRepository,
    private val calendarUseCase: CalendarUseCase,
    private val dbVersion: String,
) : CdpTrackingActionUseCase {

    override suspend fun trackSwipeYes(thingId: Long, screen: String, fromSource: Boolean) =
        sendThingAction(EventName.EVENT_NAME_SWIPE_YES, thingId, screen, fromSource)

    override suspend fun trackSwipeNo(thingId: Long, screen: String, fromSource: Boolean) =
        sendThingAction(EventName.EVENT_NAME_SWIPE_NO, thingId, screen, fromSource)

    /**
     * Skip, flag, connect and disconnect calls take no source flag, so from_source is always false
     * for them.
     */
    override suspend fun trackSkipped(thingId: Long, screen: String) = sendThingAction(EventName.EVENT_NAME_SKIP, thingId, screen, false)

    override suspend fun trackDeleted(thingId: Long, screen: String) = sendThingAction(EventName.EVENT_NAME_FLAG, thingId, screen, false)

    override suspend fun trackInterested(thingId: Long, screen: String, fromSource: Boolean) =
        sendThingAction(EventName.EVENT_NAME_INTERESTED, thingId, screen, fromSource)

    override suspend fun trackUninterested(thingId: Long, screen: String, fromSource: Boolean) =
        sendThingAction(EventName.EVENT_NAME_UNINTERESTED, thingId, screen, fromSource)

    override suspend fun trackConnected(thingId: Long, screen: String) = sendThingAction(EventName.EVENT_NAME_CONNECT, thingId, screen, false)

    override suspend fun trackDisconnected(thingId: Long, screen: String) = sendThingAction(EventName.EVENT_NAME_DISCONNECT, thingId, screen, false)

    /**
     * A meeting id that does not parse as a Long, for example "m-12", is sent as thing id 0; the
     * screen is always "chat".
     */
    override suspend fun fetchAgenda(meetingId: String) =
        sendThingAction(EventName.EVENT_NAME_MEETING_REQUEST, meetingId.toLongOrNull() ?: 0L, CHAT_SCREEN, false)

    /**
     * Same parsing as fetchAgenda: "42" becomes 42, anything non-numeric becomes 0.
     */
    override suspend fun submitRequest(meetingId: String) =
        sendThingAction(EventName.EVENT_NAME_MEETING_ACCEPT, meetingId.toLongOrNull() ?: 0L, CHAT_SCREEN, false)

    /**
     * The id is already a Long, so it is sent as given, under the screen "chat".
     */
    override suspend fun trackMeeting(thingId: Long) =
        sendThingAction(EventName.EVENT_NAME_CHAT_MESSAGE, thingId, CHAT_SCREEN, false)

    /**
     * Session events carry only "session_id", as a decimal string, and no from_source flag.
     */
    override suspend fun trackSessionDetails(sessionId: Long, screen: String) =
        sendAction(EventName.EVENT_NAME_SESSION_ADD, ActionDestination.ACTION_DESTINATION_SESSION, screen, mapOf("session_id" to sessionId.toString()))

    override suspend fun trackSessionLocation(sessionId: Long, screen: String) =
        sendAction(EventName.EVENT_NAME_SESSION_REMOVE, ActionDestination.ACTION_DESTINATION_SESSION, screen, mapOf("session_id" to sessionId.toString()))

    /**
     * Every thing event carries the id as a decimal string and the source flag as a Boolean:
     * trackSwipeYes(7, "home", true) sends thing_id "7" and from_source true.
     */
    private suspend fun sendThingAction(event: EventName, thingId: Long, screen: String, fromSource: Boolean) =
        sendAction(event, ActionDestination.ACTION_DESTINATION_THING, screen, mapOf("thing_id" to thingId.toString(), "from_source" to fromSource))

    /**
     * The single exit for every event of this class; all constructor dependencies are passed on
     * here, in the same order.
     */
    private suspend fun sendAction(event: EventName, destination: ActionDestination, screen: String, properties: Map<String, Any>) =
        repository.sendEvent(applicationRepository, userRepository, calendarUseCase, dbVersion, event, destination, screen, properties)

    /**
     * Meeting ids go out as the strings given, unlike fetchAgenda, which parses them to a Long.
     */
    override suspend fun trackMeetingAction(meetingId: String) = sendScheduleAction(EventName.EVENT_NAME_MEETING_ACTION, mapOf("meeting_id" to meetingId))

    override suspend fun trackUserAction(userId: String) = sendScheduleAction(EventName.EVENT_NAME_USER_ACTION, mapOf("user_id" to userId))

    override suspend fun trackCreateMeeting(meetingId: String) = sendScheduleAction(EventName.EVENT_NAME_CREATE_MEETING, mapOf("meeting_id" to meetingId))

    override suspend fun trackRescheduleMeeting(meetingId: String) = sendScheduleAction(EventName.EVENT_NAME_RESCHEDULE_MEETING, mapOf("meeting_id" to meetingId))

    /** Whether a meeting (true) or session (false) rating is being tracked, until cleared. */
    var ratingTracking: Boolean? = null
        /**
         * Only setRatingTracking and clearRatingTracking change it; null means no rating is being
         * tracked.
         */
        private set

    override fun setRatingTracking(isMeeting: Boolean) {
        ratingTracking = isMeeting
    }

    override fun clearRatingTracking() {
        ratingTracking = null
    }

    /**
     * The screen is always "schedule", because these calls take no screen argument.
     */
    private suspend fun sendScheduleAction(event: EventName, properties: Map<String, Any>) =
        sendAction(event, ActionDestination.ACTION_DESTINATION_SCREEN, "schedule", properties)

    private companion object {
        // Screen name for every chat and meeting call, none of which takes a screen argument.
        const val CHAT_SCREEN = "chat"
    }
}
