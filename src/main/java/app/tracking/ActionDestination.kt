package app.tracking

/** What a tracked event is about: a screen or a thing (person, company) shown, the app itself, a tile or a banner ad. */
enum class ActionDestination(val destination: String) {
    ACTION_DESTINATION_SCREEN("screen"),
    ACTION_DESTINATION_THING("thing"),
    ACTION_DESTINATION_APP("app"),
    ACTION_DESTINATION_TILE("tile"),
    ACTION_DESTINATION_BANNER_AD("banner_ad"),
    ACTION_DESTINATION_SESSION("session"),
}
