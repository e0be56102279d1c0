/*
 * Plain-function forms of the search and colour helpers that are defined as String and Drawable
 * extensions.
 */
package app.ui

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/** The colour of the hex string [color] (the default colour when it cannot be read). */
fun colorFromHex(color: String?): Int = color.parseColorOrDefault()

/** A search text without its outer spaces. */
fun trimQuery(query: String): String = query.trim()

/**
 * Counts letters and digits, so "a-1 b" gives 3.
 */
fun letterCount(text: String): Int = text.letterCount()

/**
 * "" gives false, and "!?" gives true.
 */
fun isIncompleteQuery(text: String): Boolean = text.isIncompleteQuery()

fun tintDrawable(drawable: Drawable, color: Int) = DrawableCompat.setTint(drawable, color)
