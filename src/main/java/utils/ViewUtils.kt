/*
 * Exposes app.ui's View extension as a function that takes the view first and the colour second.
 */
package utils

import android.view.View
import app.ui.applyBackgroundColor

fun applyBackgroundColor(view: View, color: Int) = view.applyBackgroundColor(color)
