package datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The time and date formats chosen for the current event.
 */
class TimeDateRepository {
    var timeFormat: String? = null
        private set
    var dateFormat: String? = null
        private set

    fun setFormats(timeFormat: String, dateFormat: String) {
        this.timeFormat = timeFormat
        this.dateFormat = dateFormat
    }

    /** [time] in seconds: its day for a group title (a list's day heading), else its time of day. */
    fun formatTime(time: Long, isGroupTitle: Boolean): String =
        SimpleDateFormat(if (isGroupTitle) dateFormat ?: "dd.MM.yyyy" else timeFormat ?: "HH:mm", Locale.getDefault()).format(Date(time * 1000))

    /** [time] in seconds as date and time in the event's formats (a lead's note). */
    fun formatTime(time: Long): String = formatDateTime(time, null)

    /** [time] in seconds as its time of day in [timeZone] (an id such as "Europe/Vienna"). */
    fun formatTime(time: Long, timeZone: String): String =
        SimpleDateFormat(timeFormat ?: "HH:mm", Locale.getDefault())
            .apply { this.timeZone = TimeZone.getTimeZone(timeZone) }.format(Date(time * 1000))

    /** [time] in seconds as date and time in [format] (the event's formats when null), in the device's zone. */
    fun formatDateTime(time: Long, format: String?): String =
        SimpleDateFormat(format ?: "${dateFormat ?: "dd.MM.yyyy"} ${timeFormat ?: "HH:mm"}", Locale.getDefault()).format(Date(time * 1000))
}
