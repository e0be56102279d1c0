package app.tracking

/** What a tracked event is about: a screen or a thing (person, company) shown. */
enum class ActionDestination(val destination: String) {
    ACTION_DESTINATION_SCREEN("screen"),
    ACTION_DESTINATION_THING("thing"),
    ACTION_DESTINATION_SESSION("session"),
}
