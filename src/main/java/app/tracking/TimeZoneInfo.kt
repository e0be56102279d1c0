/*
 * Reports the device's current default time zone id and its offset.
 */
package app.tracking

import android.text.format.DateUtils
import java.util.TimeZone

object TimeZoneInfo {

    fun getTimeZoneId(): String = TimeZone.getDefault().id

    fun getTimeZoneOffsetHours(): Int {
        val offsetMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis())
        // Integer division truncates toward zero, so +5:30 becomes 5.
        return (offsetMillis / DateUtils.HOUR_IN_MILLIS).toInt()
    }
}
