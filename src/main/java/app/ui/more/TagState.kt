package app.ui.more

/** Whether the "more" tab's scan section shows, and the tag button's tag and event name. */
data class TagState(
    val visible: Boolean,
    val tag: String?,
    val eventName: String,
)

/** True when [value] is known and at least [minimum]. */
fun isAtLeast(value: Int?, minimum: Int): Boolean = value != null && value >= minimum
