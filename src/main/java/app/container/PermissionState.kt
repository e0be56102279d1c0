package app.container

/**
 * What the user may do in one event: enter it (isAllowed), be seen by others (isVisible), and
 * whether profile editing is blocked, with the message, link and link label to show then.
 */
data class PermissionState(
    val isAllowed: Boolean? = null,
    val isVisible: Boolean? = null,
    val isBlocked: Boolean = false,
    val pepMessage: String? = null,
    val pepLink: String? = null,
    val pepLinkLabel: String? = null,
)
