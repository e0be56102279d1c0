/*
 * Applies the meeting request screen's colours and fonts, choosing what to set by view type where
 * the views differ. setTint checks MaterialButton before TextView because a MaterialButton is also
 * a TextView, so a button gets a background tint rather than a text colour. A view matching no
 * case gets a background tint. setBorderColor replaces a non-image view's foreground with a 1 px
 * stroke drawable.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.button.MaterialButton

// Colour and font helpers of the meeting request screen: each applies one value to the views given.

fun typeface(typeface: Typeface?, vararg views: TextView) = applyTypeface(typeface, *views)

/**
 * Sets a background tint list on each view, through setBackgroundTints.
 */
fun setBackgroundTint(color: Int, vararg views: View) = setBackgroundTints(color, *views)

/** Images are tinted; other views get a 1 px border line of [color]. */
fun setBorderColor(color: Int, vararg views: View) = views.forEach { view ->
    if (view is ImageView) view.setColorFilter(color)
    else view.foreground = android.graphics.drawable.GradientDrawable().apply { setStroke(1, color) }
}

/** Buttons get the colour as background, progress bars and images as tint, texts as text colour. */
fun setTint(color: Int, vararg views: View) = views.forEach { view ->
    when (view) {
        is MaterialButton -> view.backgroundTintList = ColorStateList.valueOf(color)
        is ProgressBar -> view.indeterminateTintList = ColorStateList.valueOf(color)
        is ImageView -> view.setColorFilter(color)
        is TextView -> view.setTextColor(color)
        else -> view.setTintedBackground(color)
    }
}

fun setRippleColor(color: Int, button: MaterialButton) {
    // Sets the ripple shown on press; the button's fill is not changed.
    button.rippleColor = ColorStateList.valueOf(color)
}

fun ScrollView.setScrollColor(color: Int) {
    // No change when the scroll view has no thumb drawable.
    verticalScrollbarThumbDrawable?.setTint(color)
}

/**
 * The inflater comes from the group's own context, so that context's theme applies to inflated
 * views.
 */
fun android.view.ViewGroup.layoutInflater(): android.view.LayoutInflater = android.view.LayoutInflater.from(context)

/** A label chip: filled with [fillColor] when given (a chosen one), else with [borderColor] at [alpha]. */
fun TextView.styleLabel(borderColor: Int, fillColor: Int?, alpha: Float) {
    background = android.graphics.drawable.GradientDrawable().apply {
        // 16 dp in pixels: density 3 gives 48.
        cornerRadius = 16 * resources.displayMetrics.density
        // The stroke width is 1 dp in whole pixels, at least 1.
        setStroke((resources.displayMetrics.density).toInt().coerceAtLeast(1), borderColor)
        setColor(fillColor ?: borderColor)
        // Alpha covers the whole shape, stroke included: alpha 0.4 gives 102 of 255. A chosen
        // label stays fully opaque.
        if (fillColor == null) this.alpha = (alpha * 255).toInt()
    }
}
