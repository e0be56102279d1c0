/*
 * Defines the base colour extensions the other helpers call, plus aliases with swapped or plural
 * arguments. It also holds a two-layer tinter, a pager drag sensitivity setter and the search
 * string rules.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

// Colouring and small view helpers of the tabs screen and the "more" tab (event theme colours).

fun View.applyBackgroundColor(color: Int) = setBackgroundColor(color)

fun View.setTintedBackground(color: Int) {
    // Tints the existing background; a view without a background shows no change.
    backgroundTintList = ColorStateList.valueOf(color)
}

fun Drawable.setTintColor(color: Int) = setTint(color)

/**
 * applyBackgroundTint and the meeting request screen's setBackgroundTint route here.
 */
fun setBackgroundTints(color: Int, vararg views: View) = views.forEach { it.setTintedBackground(color) }

fun applyBackgroundTint(color: Int, vararg views: View) = setBackgroundTints(color, *views)

/**
 * setTextColor, applyColor and applyTextColor elsewhere all route here.
 */
fun setTextColors(color: Int, vararg views: TextView) = views.forEach { it.setTextColor(color) }

fun applyTextColor(color: Int, vararg views: TextView) = setTextColors(color, *views)

/** Tints the compound drawables (icons beside the text) of each view. */
fun applyDrawableTint(color: Int, vararg views: TextView) =
    views.forEach { TextViewCompat.setCompoundDrawableTintList(it, ColorStateList.valueOf(color)) }

/**
 * ImageView.setColorFilter(int) uses SRC_ATOP, so opaque pixels take the colour while transparent
 * ones stay clear.
 */
fun applyImageTint(color: Int, vararg views: ImageView) = views.forEach { it.setColorFilter(color) }

fun setTintColor(color: Int, view: ImageView) = applyImageTint(color, view)

/** Tints a two-layer background: the fill (layer 0) and the outline (layer 1). */
fun tintLayers(fillColor: Int, outlineColor: Int, layers: LayerDrawable?) {
    // mutate gives this drawable its own state, so the tints do not reach other views that share
    // the same resource.
    layers?.mutate()
    // The layer checks allow one-layer drawables, where only the fill is tinted; a null drawable
    // is ignored.
    layers?.takeIf { it.numberOfLayers > 0 }?.getDrawable(0)?.setTint(fillColor)
    layers?.takeIf { it.numberOfLayers > 1 }?.getDrawable(1)?.setTint(outlineColor)
}

fun applyLayerColors(fillColor: Int, outlineColor: Int, layers: LayerDrawable?) =
    tintLayers(fillColor, outlineColor, layers)

/** Colours the field's underline and text selection. */
fun EditText.tintEditText(color: Int) {
    // The background tint colours the field's underline.
    backgroundTintList = ColorStateList.valueOf(color)
    highlightColor = color
}

/** Makes a horizontal swipe need [factor] times the usual distance before the pager moves. */
fun ViewPager2.setDragSensitivity(factor: Int) {
    // ViewPager2's first child is its inner RecyclerView; any other child makes this a no-op.
    val recyclerView = getChildAt(0) as? RecyclerView ?: return
    // Reads RecyclerView's private mTouchSlop field by reflection.
    val touchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }
    // A slop of 16 px with factor 3 becomes 48 px; factor 1 leaves it unchanged.
    touchSlop.set(recyclerView, touchSlop.getInt(recyclerView) * factor)
}

/** The query as searched: without surrounding blanks and with inner runs of blanks as one. */
fun String.normalizeSearch(): String = trim().replace(Regex("\\s+"), " ")

/**
 * Letters and digits both count: "ab-12" gives 4.
 */
fun String.letterCount(): Int = count { it.isLetterOrDigit() }

/** Typed, but nothing searchable yet (only blanks or punctuation). */
fun String.isIncompleteQuery(): Boolean = isNotEmpty() && letterCount() == 0
