/*
 * Each constant carries the lowercase string sent as the screen name; code reads .screen, never
 * the constant's name.
 */
package app.tracking

/** Screens whose views are tracked, under the names the analytics backend records. */
enum class ScreenName(val screen: String) {
    SCREEN_NAME_NATIVE_LIST("native_list"),
    SCREEN_NAME_SKIPPED_LIST("skipped_list"),
    SCREEN_NAME_HOME("home"),
    SCREEN_NAME_SCANNED_YOU_LIST("scanned_you_list"),
    SCREEN_NAME_EVENT_AGENDA("event_agenda"),
    SCREEN_NAME_INTERESTED_IN_YOU("interested_in_you"),
    SCREEN_NAME_RECOMMENDATIONS("recommendations"),
    SCREEN_NAME_SESSION("session"),
    SCREEN_NAME_SCHEDULE("schedule"),
    SCREEN_NAME_INTERESTED("interested"),
    SCREEN_NAME_CONTAINER("container"),
    SCREEN_NAME_CONNECTIONS("connections"),
    SCREEN_NAME_SCANNED_LIST("scanned_list"),
    /**
     * Also the screen reported for tile taps and for banners without a location.
     */
    SCREEN_NAME_MORE("more"),
}
