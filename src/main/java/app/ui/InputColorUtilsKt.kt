/*
 * Applies one colour to a text view, image view or edit field, each helper calling the matching
 * view setter.
 */
package app.ui

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

// Colours of single views in the color-first form the people lists call them in.

fun textColor(color: Int, view: TextView) = view.setTextColor(color)

fun tint(color: Int, view: ImageView) = view.setColorFilter(color)

fun EditText.setHintColor(color: Int) = setHintTextColor(color)

fun EditText.setCursorColor(color: Int) {
    // No change when the field has no cursor drawable.
    textCursorDrawable?.setTint(color)
}
