/*
 * Its showToast passes straight through to the Context.showToast extension.
 */
package app.ui

import android.content.Context

/** Context helpers in plain (Java-callable) form. */
object ContextUtils {
    @JvmStatic
    fun showToast(context: Context, message: String) = context.showToast(message)
}
