/*
 * Both helpers only set text colour: one on many views, one as an extension.
 */
package app.ui

import android.widget.TextView

// Plain and extension forms of the text styling helpers the screens call (applyTypeface: ThemeViewUtilsKt).

fun applyColor(color: Int, vararg views: TextView) = setTextColors(color, *views)

fun TextView.applyTextColor(color: Int) = setTextColor(color)
