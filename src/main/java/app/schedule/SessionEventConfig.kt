package app.schedule

import android.widget.TextView
import app.container.ContainerEntity
import app.tabswitcher.timeZoneVisible
import config.ColorTheme

/**
 * The event's settings the session detail shows the session with: its colours, the source of
 * external locations (floor plan), and whether times are shown in the device's zone beside the
 * event's.
 */
class SessionEventConfig(container: ContainerEntity) {
    val colors = ColorTheme(container.theme)
    val externalLocationSource: String? = container.externalVenueId
    val showLocalTime: Boolean = container.timeZoneVisible
}

/** Whether the text is cut short with an ellipsis in its current layout. */
fun TextView.isEllipsized(): Boolean =
    layout?.let { layout -> (0 until layout.lineCount).any { layout.getEllipsisCount(it) > 0 } } ?: false
