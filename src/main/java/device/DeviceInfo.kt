package device

import android.os.Build
import java.util.Locale

/**
 * Facts about the device the app runs on.
 */
object DeviceInfo {
    /** The device's language, e.g. "de". */
    fun deviceLanguage(): String = Locale.getDefault().language

    /** The language used when the device's is not offered. */
    fun defaultLanguage(): String = "en"

    /** The device's model name, e.g. "Pixel 8". */
    fun getDeviceModel(): String = Build.MODEL ?: "unknown"
}
