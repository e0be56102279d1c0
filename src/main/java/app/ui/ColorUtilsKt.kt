/*
 * Color helpers that derive darker, translucent and contrasting shades from ARGB ints, parse item
 * color strings with a fallback, and tint drawables with the theme primary color. Both item
 * parsers follow one rule: a null item, a blank string or a string that Color.parseColor rejects
 * all yield the default. isLightColor decides the blend direction in blendForContrast, and
 * applyColorFilter runs tintDrawable before it sets its own filter.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ScrollView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.ColorUtils
import at.intros.api.models.EventProgramItem
import at.intros.api.models.SessionSearchItem
import config.AppProperties.theme
import kotlin.math.roundToInt

/**
 * Blends halfway to black on every channel, alpha included, so opaque white ends near mid gray.
 */
fun Int.darken(): Int = ColorUtils.blendARGB(this, Color.BLACK, 0.5f)

/**
 * Scales the existing alpha rather than replacing it: alpha 255 with level 0.5 gives 127.5,
 * rounded to 128. A null level falls back to 0.5.
 */
fun withAlpha(color: Int, alphaLevel: Float? = 0.5f): Int {
    val original = alphaLevel ?: 0.5f
    val targetAlpha = Color.alpha(color)
    val alpha = (targetAlpha * original).roundToInt()
    return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))

}

fun themeHalfAlphaColor(): Int = withAlpha(theme.primaryColor)

/**
 * Light colors move toward black and dark ones toward white, by 15 percent by default, so the
 * result stands out against the original.
 */
fun Int.blendForContrast(blendAmount: Float = 0.150f): Int =
    when (isLightColor(this)) {
        true -> ColorUtils.blendARGB(this, Color.BLACK, blendAmount)
        false -> ColorUtils.blendARGB(this, Color.WHITE, blendAmount)
    }

internal fun eventColorOrDefault(item: EventProgramItem?, default: Int = theme.primaryColor): Int =
    item?.parseEventColor(default) ?: default

internal fun sessionColorOrDefault(item: SessionSearchItem?, default: Int = theme.primaryColor): Int =
    item?.parseSessionColor(default) ?: default

private fun EventProgramItem.parseEventColor(default: Int): Int =
    when (this.color.isNullOrBlank()) {
        true -> default
        false -> runCatching { Color.parseColor(this.color) }.getOrNull() ?: default
    }

private fun SessionSearchItem.parseSessionColor(default: Int): Int =
    when (this.color.isNullOrBlank()) {
        true -> default
        false -> runCatching { Color.parseColor(this.color) }.getOrNull() ?: default
    }


/**
 * This is a getter, so every read builds a fresh list from the current theme. All four state rows
 * map to the same primary color.
 */
val buttonColorStateList: ColorStateList
    get() = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_pressed)
        ),
        intArrayOf(
            theme.primaryColor,
            theme.primaryColor,
            theme.primaryColor,
            theme.primaryColor,
        )
    )

fun isLightColor(color: Int): Boolean {
    val r = Color.red(color)
    val g = Color.green(color)
    val b = Color.blue(color)
    // inverse of the weighted luminance
    val lum = 1 - (0.299 * r + 0.587 * g + 0.114 * b) / 255
    // A color counts as light when its weighted brightness is above 85 percent. White gives lum 0
    // and is light, while pure red gives about 0.70 and is not.
    return (lum < 0.15)
}

fun Drawable?.tintDrawable(isIconMenu: Boolean) {
    this?.setTint(theme.primaryColor)
    if (isIconMenu) {
        this?.setTintMode(PorterDuff.Mode.LIGHTEN)
    }
}

/**
 * The theme tint is set first, then a SRC_ATOP filter in colorCode. On Android Q and later this
 * uses the framework class, and before that the AndroidX compat factory. A null drawable does
 * nothing.
 */
internal fun Drawable?.applyColorFilter(colorCode: Int) {
    this.tintDrawable(false)
    this?.let { drawable ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(colorCode, BlendMode.SRC_ATOP)
        } else {
            drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorCode, BlendModeCompat.SRC_ATOP)
        }
    }
}

internal fun scrollListTo(list: ScrollView, pixels: Int) = WidgetUtils.scrollTo(list, pixels)
