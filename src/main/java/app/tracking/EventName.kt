package app.tracking

/** Kinds of tracked events. */
enum class EventName(val event: String) {
    EVENT_NAME_VIEW("view"),
    EVENT_NAME_SWIPE_YES("swipe_yes"),
    EVENT_NAME_SWIPE_NO("swipe_no"),
    EVENT_NAME_SESSION_ADD("session_add"),
    EVENT_NAME_SESSION_REMOVE("session_remove"),
}
