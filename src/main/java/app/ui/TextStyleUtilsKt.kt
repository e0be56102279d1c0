package app.ui

import android.graphics.Typeface
import android.widget.TextView

// Plain and extension forms of the text styling helpers the screens call.

fun applyTypeface(typeface: Typeface?, vararg textViews: TextView?) = TypefaceApplier.applyTypeface(typeface, *textViews)

fun applyColor(color: Int, vararg views: TextView) = setTextColors(color, *views)

fun TextView.applyTextColor(color: Int) = setTextColor(color)
