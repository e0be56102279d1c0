package datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The time and date formats chosen for the current event.
 */
class TimeDateRepository {

    /** [time] in seconds: its day for a group title (a list's day heading), else its time of day. */
    fun formatTime(time: Long, isGroupTitle: Boolean): String =
        SimpleDateFormat(if (isGroupTitle) "dd.MM.yyyy" else "HH:mm", Locale.getDefault()).format(Date(time * 1000))
}
