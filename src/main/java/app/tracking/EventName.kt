package app.tracking

/** Kinds of tracked events. */
enum class EventName(val event: String) {
    EVENT_NAME_VIEW("view"),
}
