/*
 * Numeric helpers for scaling rectangles, dp conversion and comparisons that tolerate null.
 */
package app.ui

import android.content.res.Resources
import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.roundToInt

private fun Float.scaleX(factor: Float): Float = this * factor

private fun Float.scaleY(factor: Float): Float = this * factor

internal fun Rect.toRectF(scaleX: Float, scaleY: Float) = RectF(
    left.toFloat().scaleX(scaleX),
    top.toFloat().scaleY(scaleY),
    right.toFloat().scaleX(scaleX),
    bottom.toFloat().scaleY(scaleY)
)

/** This many density-independent pixels in pixels on this device. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

fun Int?.valueOrDefault(default: Int = 0): Int = this ?: default

/**
 * A null on either side makes the comparison false, in both this and isLessThan.
 */
fun Int?.isGreaterThan(rhs: Int?): Boolean = this != null && rhs != null && this > rhs

fun Int?.isLessThan(rhs: Int?): Boolean = this != null && rhs != null && this < rhs

/**
 * Bounds are inclusive and a null bound is open: 5.isInRange(null, 5) is true, and with both
 * bounds null every value passes.
 */
fun Int.isInRange(min: Int?, max: Int?): Boolean = when {
    min != null && max != null -> this in min..max
    min != null -> this >= min
    max != null -> this <= max
    else -> true
}
