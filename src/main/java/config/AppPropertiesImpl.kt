package config

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.zenredor.App

/**
 * The app's settings store (SharedPreferences "app_properties"); objects are kept as JSON.
 */
class AppPropertiesImpl(
    private val preferences: SharedPreferences =
        App.instance.getSharedPreferences("app_properties", Context.MODE_PRIVATE)
) {
    private val gson = Gson()

    fun putObject(value: Any?, key: String) {
        preferences.edit().putString(key, gson.toJson(value)).apply()
    }

    /** Whether the user has already seen the schedule tab's promo bar. */
    fun hasSeenPromo() = preferences.getBoolean("HAS_SEEN_PROMO", false)
}
