/*
 * Static wrappers over the setTintColor and setTintedBackground extensions, for Java callers.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.view.View

/** Tinting helpers in plain (Java-callable) form. */
object TintUtils {
    @JvmStatic
    fun setDrawableTint(drawable: Drawable, color: Int) = drawable.setTintColor(color)

    @JvmStatic
    fun setBackgroundTint(view: View, color: Int) = view.setTintedBackground(color)
}
