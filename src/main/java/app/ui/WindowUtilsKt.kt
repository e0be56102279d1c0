/*
 * Colour helpers that set a window's status bar colour, or recolour a drawable through SRC_IN
 * while keeping its shape.
 */
package app.ui

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.Window

fun Window.applyStatusBarColor(color: Int) {
    statusBarColor = color
}

fun Drawable.applyTint(color: Int) {
    colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}
