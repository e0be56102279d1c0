/*
 * Sets this typeface with subpixel text rendering on every given TextView.
 */
package app.ui

import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView

fun Typeface.applyTypefaceToAll(vararg textViewList: TextView) =
    textViewList.forEach { view ->
        view.typeface = this
        view.paintFlags = view.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
    }
