/*
 * Wraps one private SharedPreferences file. Objects go in as Gson JSON strings, string sets are
 * grown or shrunk by writing a copied set, and flags are read with false as their default. Every
 * write goes through apply(), so it shows in memory at once and reaches disk asynchronously. The
 * preferences LiveData holds the same SharedPreferences instance and is never given a new value
 * here, so observers receive it once.
 */
package config

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
        // A null value is written as the JSON text "null"; the key is not removed.
        preferences.edit().putString(key, gson.toJson(value)).apply()
    }

    // The store as a whole (the main screen reads the tapped push's payload through it).

    private val preferencesLiveData = MutableLiveData(preferences)

    fun getPreferencesLiveData(): LiveData<SharedPreferences> = preferencesLiveData

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }

    /** Adds [value] to the set of strings kept under [key]. */
    fun addStringToSet(value: String, key: String) {
        // Builds a new set rather than changing the one getStringSet returns, which
        // SharedPreferences forbids modifying. Adding a value already present leaves the contents
        // unchanged: {a, b} + a stays {a, b}.
        val set = preferences.getStringSet(key, null).orEmpty() + value
        preferences.edit().putStringSet(key, set).apply()
    }

    /** The web addresses ("host/path") whose pages the app may show inside, kept as a JSON list. */
    fun getPaths(): List<String>? =
        gson.fromJson(preferences.getString(PATHS, null), Array<String>::class.java)?.toList()

    /** True while the user has paused the proximity sync. */
    fun isSyncPaused() = preferences.getBoolean(SYNC_PAUSED, false)

    private companion object {
        // Key names in the preferences file; renaming them leaves values stored under the old
        // names unread.
        const val PATHS = "PATHS"
        const val SYNC_PAUSED = "SYNC_PAUSED"
    }
    /** Whether the user has already seen the schedule tab's promo bar. */
    fun hasSeenPromo() = preferences.getBoolean("HAS_SEEN_PROMO", false)

    /** Whether the user signed in as a guest. */
    fun isGuest() = preferences.getBoolean("IS_GUEST", false)

    // Badge scans not yet sent to the backend (the scanner queues them, MainViewModel.syncBarcodeScans sends them)

    /** The strings kept under [key] ([default] when there are none). */
    fun getStringSet(key: String, default: Set<String>?): Set<String>? = preferences.getStringSet(key, default)

    /** How many strings are kept under [key]. */
    fun getCount(key: String) = preferences.getStringSet(key, null).orEmpty().size

    /** Keeps [value] among the strings under [key]. */
    fun addValue(value: String, key: String) = addStringToSet(value, key)

    /** Keeps [value] among the strings under [key] (a value kept once stays once). */
    fun putValue(value: String, key: String) = addStringToSet(value, key)

    /** Drops [value] from the strings kept under [key]. */
    fun removeStringFromSet(value: String, key: String) {
        // Removing a value that is absent, or removing from a missing key, still writes a set; for
        // a missing key that set is empty.
        val set = preferences.getStringSet(key, null).orEmpty() - value
        preferences.edit().putStringSet(key, set).apply()
    }
}
