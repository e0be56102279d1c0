package app.tracking

/** Kinds of tracked events. */
enum class EventName(val event: String) {
    EVENT_NAME_VIEW("view"),
    EVENT_NAME_SWIPE_YES("swipe_yes"),
    EVENT_NAME_SWIPE_NO("swipe_no"),
    EVENT_NAME_MEETING_REQUEST("meeting_request"),
    EVENT_NAME_MEETING_ACCEPT("meeting_accept"),
    EVENT_NAME_CHAT_MESSAGE("chat_message"),
    EVENT_NAME_APP_INFO("app_info"),
    EVENT_NAME_START("start"),
    EVENT_NAME_REFRESH("refresh"),
    EVENT_NAME_LOGOUT("logout"),
    EVENT_NAME_CLICK("click"),
    EVENT_NAME_IMPRESSION("impression"),
    EVENT_NAME_MEETING_ACTION("meeting_action"),
    EVENT_NAME_USER_ACTION("user_action"),
    EVENT_NAME_CREATE_MEETING("create_meeting"),
    EVENT_NAME_RESCHEDULE_MEETING("reschedule_meeting"),
    EVENT_NAME_SESSION_ADD("session_add"),
    EVENT_NAME_SESSION_REMOVE("session_remove"),
}
