/*
 * Lists the screens a feed block can open, each paired with the text the backend sends for it, and
 * looks an action up from that text.
 */
package userfeed

/** The screen a home feed block (or banner) opens, by the backend's action value. */
enum class NavigationAction(val value: String) {
    SHOW_MATCH("show_match"),
    SHOW_EVENT_AGENDA("show_event_agenda"),
    SHOW_SCHEDULE("show_schedule"),
    SHOW_MEETING_SCHEDULED("show_meeting_scheduled"),
    SHOW_MEETING_PENDING("show_meeting_pending"),
    SHOW_CHAT_LIST("show_chat_list"),
    SHOW_INTERESTED_IN_YOU_LIST("show_interested_in_you_list"),
    SHOW_SKIPPED_LIST("show_skipped_list"),
    SHOW_INTERESTED_LIST("show_interested_list"),
    SHOW_LIST("show_list"),
    SHOW_FLOOR_PLAN("show_floor_plan"),
    SHOW_URL("show_url"),
    SHOW_SCANNER("show_scanner"),
    SHOW_SCAN_ID("show_scan_id"),
    SHOW_SCANNED_LIST("show_scanned_list"),
    SHOW_SCANNED_BY_LIST("show_scanned_by_list");

    companion object {
        /**
         * Matches the backend text in value, not the enum name, and ignores case. Null or unknown
         * text gives null, which callers must handle as an action with no screen.
         */
        fun fromValue(value: String?): NavigationAction? = entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
