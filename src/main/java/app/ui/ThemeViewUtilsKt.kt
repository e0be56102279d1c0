/*
 * Java-style and extension forms of theme helpers, each passing its arguments to one tint,
 * typeface or colour call.
 */
package app.ui

import android.graphics.Typeface
import android.widget.Button
import android.widget.EdgeEffect
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

// Theme colours and fonts applied to views, in the call form the screens use.

/** The colour [color] names ("#RRGGBB"), else the app's brand colour. */
fun parseColorOrDefault(color: String?): Int = color.parseColorOrDefault()

/**
 * Null typeface and null views go on unchanged to TypefaceApplier.
 */
fun applyTypeface(typeface: Typeface?, vararg textViews: TextView?) = TypefaceApplier.applyTypeface(typeface, *textViews)

fun setButtonTint(color: Int, button: Button) = button.setTintedBackground(color)

fun setImageTint(color: Int, image: ImageView) = applyImageTint(color, image)

/** The glow shown when the list is pulled past its ends, in [color]. */
fun RecyclerView.applyEdgeColor(color: Int) {
    // Replaces the list's edge effect factory, so every edge effect created afterwards is a new
    // EdgeEffect in color, for each direction.
    edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
        override fun createEdgeEffect(view: RecyclerView, direction: Int) = EdgeEffect(view.context).apply { this.color = color }
    }
}
