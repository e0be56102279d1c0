/*
 * Each helper changes one drawable or tint, except setStroke, which replaces the field's
 * background rather than tinting it.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar

// Colouring of the switch-event screen's header, search field and progress (event theme colours).

/** Tints the picture of each image view. */
fun applyTint(color: Int, vararg views: ImageView) = applyImageTint(color, *views)

/** The text cursor's colour (API 29 on; older systems keep theirs). */
fun EditText.cursorColor(color: Int) {
    // mutate keeps the tint off other fields that share the same cursor drawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) textCursorDrawable?.mutate()?.setTint(color)
}

/** A thin outline of [color] around the field, over its current background colour. */
fun EditText.setStroke(color: Int) {
    // A background that is not a plain ColorDrawable gives fill 0, which is fully transparent.
    val fill = (background as? android.graphics.drawable.ColorDrawable)?.color ?: 0
    background = GradientDrawable().apply {
        setColor(fill)
        // The width is one dp truncated to whole pixels, at least 1: density 2.75 gives 2 px, and
        // 0.75 gives 1 px.
        setStroke((resources.displayMetrics.density).toInt().coerceAtLeast(1), color)
    }
}

/** The spinner's colour. */
fun ProgressBar.setTint(color: Int) {
    indeterminateTintList = ColorStateList.valueOf(color)
}
