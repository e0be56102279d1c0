/*
 * Colours rating choice views and dialog accents; every multi-view helper applies the same colour
 * to each view given.
 */
package app.ui

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.material.button.MaterialButton

// The rating choices of the feedback dialogs and views (app/feedback2): the choice taken shows its
// own ground; the others are marked with a light wash of a colour.

/** Marks [views] as choices not taken: their ground becomes a light wash of [color]. */
fun highlight(color: Int, vararg views: View) = views.forEach {
    // Alpha 0x33 is 51 of 255, about 20 percent, tinting the view's own background.
    it.backgroundTintList = ColorStateList.valueOf(ColorUtils.setAlphaComponent(color, 0x33))
}

/** The choice taken: [view] shows its own ground again. */
fun deselect(view: View) {
    // A null tint list drops any wash, so the background draws in its own colours.
    view.backgroundTintList = null
}

/** A choice back to its own ground, as [deselect]. */
fun resetSelection(view: View) = deselect(view)

/** The accent lines (dividers, underlines) of a dialog. */
fun setAccentColor(color: Int, vararg views: View) = views.forEach { it.setBackgroundColor(color) }

/** The ground of each view (a material button's fill). */
fun setBackgroundColor(color: Int, vararg views: View) = views.forEach { it.setBackgroundColor(color) }

/**
 * Sets the text colour of each view, through setTextColors.
 */
fun setTextColor(color: Int, vararg views: TextView) = setTextColors(color, *views)

/** The outline of an outlined button. */
fun setStrokeColor(button: MaterialButton, color: Int) {
    // Only the outline changes; the fill and the text stay as they are.
    button.strokeColor = ColorStateList.valueOf(color)
}
