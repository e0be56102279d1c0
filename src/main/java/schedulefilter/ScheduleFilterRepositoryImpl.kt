/*
 * Keeps the schedule filter as one string in the app's private "app_properties" preferences, so it
 * survives restarts until it is set to null.
 */
package schedulefilter

import android.content.Context
import android.content.SharedPreferences
import com.zenredor.App

/** Keeps the applied filter in the app's properties store, so it holds until it is cleared. */
class ScheduleFilterRepositoryImpl(
    private val preferences: SharedPreferences =
        App.instance.getSharedPreferences("app_properties", Context.MODE_PRIVATE)
) : ScheduleFilterRepository {
    /**
     * Writing null removes the key, and a read then gives null. apply updates memory at once and
     * writes to disk in the background.
     */
    override var filter: String?
        get() = preferences.getString("SCHEDULE_FILTER", null)
        set(value) = preferences.edit().putString("SCHEDULE_FILTER", value).apply()
}
