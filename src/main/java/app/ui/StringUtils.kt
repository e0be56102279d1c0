/*
 * Provides Java-callable string checks and colour parsing.
 */
package app.ui

import android.util.Patterns

/** String helpers in plain (Java-callable) form. */
object StringUtils {
    /** The colour [color] names ("#RRGGBB"), else the app's brand colour. */
    @JvmStatic
    fun parseColorOrDefault(color: String?): Int = color.parseColorOrDefault()

    /**
     * Null gives false; otherwise the whole value must match Android's email pattern.
     */
    @JvmStatic
    fun isEmail(value: String?): Boolean = value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches()

    /**
     * Same rule, with Android's phone pattern.
     */
    @JvmStatic
    fun isPhoneNumber(value: String?): Boolean = value != null && Patterns.PHONE.matcher(value).matches()
}
