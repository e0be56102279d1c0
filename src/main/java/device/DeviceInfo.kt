package device

import java.util.Locale

/**
 * Facts about the device the app runs on.
 */
object DeviceInfo {
    /** The device's language, e.g. "de". */
    fun deviceLanguage(): String = Locale.getDefault().language

    /** The language used when the device's is not offered. */
    fun defaultLanguage(): String = "en"
}
