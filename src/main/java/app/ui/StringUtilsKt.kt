/*
 * String helpers for byte length, clickable settings text, URL-safe Base64, HTML rendering, link
 * checks and color parsing.
 */
package app.ui

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Base64
import androidx.core.text.HtmlCompat
import config.AppProperties.theme

fun String.utf8ByteLength(): Int = this.toByteArray(Charsets.UTF_8).size

internal fun String.linkifySettings(clickableSpan: ClickableSpan) =
    SpannableStringBuilder().apply {
        // Splitting on single spaces and appending a space after each word rebuilds the text with
        // a trailing space. In "Open Settings now", the span covers positions 5 to 13 over
        // "Settings", matched without regard to case.
        for (word in this@linkifySettings.split(" ")) {
            if (word.contains("settings", true)) {
                append(word).setSpan(
                    clickableSpan,
                    length - word.length,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else append(word)
            append(" ")
        }
    }

fun String.base64Encode(): String {
    val data: ByteArray = this.toByteArray(charset("UTF-8"))
    // URL_SAFE swaps + and / for - and _, and NO_WRAP keeps the output on one line.
    val encodedString = Base64.encodeToString(data, Base64.URL_SAFE or Base64.NO_WRAP)
    return encodedString
}

fun String?.htmlToSpanned(): Spanned {
    val content = this
        ?.takeIf { it.isNotBlank() }
        ?.replace("\n", "<br />")
        .orEmpty()

    return HtmlCompat.fromHtml(
        content,
        HtmlCompat.FROM_HTML_MODE_LEGACY
    )
}

fun String?.isMailto(): Boolean {
    return !isNullOrBlank() && this?.lowercase()?.startsWith("mailto:") == true
}

fun String?.isHttpUrl(): Boolean {
    return !isNullOrBlank() &&
            // Reject strings with spaces
            !contains(" ") &&
            (lowercase().startsWith("http:") || lowercase().startsWith("https:"))
}

/**
 * Removes all whitespace characters from a string.
 */
fun String.stripWhitespace(): String = filterNot { it.isWhitespace() }

fun String?.parseColorOrDefault(): Int {
    return try {
        // Null, malformed or unknown colors all fall back to the theme primary color.
        Color.parseColor(this)
    } catch (e: Throwable) {
        theme.primaryColor
    }
}

fun String.toEditable(): Editable =
    Editable.Factory.getInstance().newEditable(this)
