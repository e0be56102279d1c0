/*
 * Data holder for one event's rights. The nullable flags stay null when not given, while isBlocked
 * defaults to false; the getters below only rename fields.
 */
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
) {
    // The names the profile screen reads them by
    val isLocked: Boolean get() = isBlocked
    /**
     * The link's label and address come as a pair: linkText is pepLinkLabel and linkUrl is
     * pepLink.
     */
    val message: String? get() = pepMessage
    val linkText: String? get() = pepLinkLabel
    val linkUrl: String? get() = pepLink
}
