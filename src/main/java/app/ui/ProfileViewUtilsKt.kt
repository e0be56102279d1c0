/*
 * Applies event theme colours to profile views, converts stored HTML to plain text, and opens
 * links and hints. Most helpers loop over the views given and set one property on each.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat

// Colouring and small helpers in the forms the profile screen calls them

fun applyBackgroundColor(color: Int, vararg views: View) = views.forEach { it.setBackgroundColor(color) }

/** The text colour of each input, its hint in the same colour, lighter. */
fun applyInputColor(color: Int, vararg inputs: EditText) = inputs.forEach {
    it.setTextColor(color)
    // Alpha 0x80 is 128 of 255, so the hint keeps the colour's RGB at about half opacity.
    it.setHintTextColor(ColorUtils.setAlphaComponent(color, 0x80))
}

/** Tints the icons beside the text of [view]. */
fun applyDrawableColor(color: Int, view: TextView) = applyDrawableTint(color, view)

/**
 * Same as applyDrawableColor, with the arguments swapped.
 */
fun tintCompoundDrawables(view: TextView, color: Int) = applyDrawableTint(color, view)

/** The colour a theme value names; the default colour where it names none. */
fun String?.toColor(): Int = parseColorOrDefault()

/** An entry kept as HTML, as plain text. */
fun String.toDisplayText(): String = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()

/** Opens [link] in the browser; nothing without a link. */
fun Activity.openTabLink(link: String?) {
    // Null or blank links do nothing. Other text is parsed as a URI and sent as a view intent, and
    // startActivity throws ActivityNotFoundException when no app handles it.
    link?.takeIf { it.isNotBlank() }?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
}

/** A hint bubble with [text] at [anchor]. */
internal fun Context.showHint(text: String, anchor: View, opacity: Float) = showTooltip(text, anchor, opacity)
