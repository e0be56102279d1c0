/*
 * Java-callable wrappers for the package's keyboard, inset and navigation extensions, plus small
 * helpers for input, padding, scrolling and tints. configureInput and setOnImeAction work as a
 * pair: the first gives a one-line field a done key, and the second runs the action when that key
 * is pressed.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/** Input, inset and navigation helpers in plain (Java-callable) form. */
object WidgetUtils {
    @JvmStatic
    fun applyInsets(view: View) = view.applyInsets()

    @JvmStatic
    fun focusAndShowKeyboard(view: View) = view.focusAndShowKeyboard()

    @JvmStatic
    fun hideKeyboard(view: View) = view.hideKeyboard()

    /** A one-line field whose keyboard shows a done key. */
    @JvmStatic
    fun configureInput(editText: EditText) {
        // A single-line field sends the done action instead of inserting a new line.
        editText.isSingleLine = true
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    @JvmStatic
    fun setOnImeAction(editText: EditText, action: (View) -> Unit) = editText.onActionDone { action(editText) }

    @JvmStatic
    fun navigateSafely(navController: NavController, directions: NavDirections) =
        navController.navigateSafely(directions)

    /** The button's standard padding. */
    @JvmStatic
    fun setPadding(button: Button) {
        // This is 16 dp in pixels, truncated. At density 2.0 it gives 32 px at the sides and 16 px
        // above and below; at 1.5 it gives 24 and 12.
        val padding = (16 * button.resources.displayMetrics.density).toInt()
        button.setPadding(padding, padding / 2, padding, padding / 2)
    }

    /** Shows [drawable] at the start of the text (none for null). */
    @JvmStatic
    fun setTextDrawable(textView: TextView, drawable: Drawable?) =
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)

    /**
     * Posting defers the scroll until queued layout work has run, so y refers to the laid-out
     * content; x stays 0.
     */
    @JvmStatic
    fun scrollTo(scrollView: ScrollView, y: Int) = scrollView.post { scrollView.smoothScrollTo(0, y) }

    /** The text's icons (compound drawables) in [color]. */
    @JvmStatic
    fun applyTextTint(textView: TextView, color: Int) = TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(color))

    /** A track label on a light shade of the session's [color], so that its text stays readable. */
    @JvmStatic
    fun applyTrackTint(textView: TextView, color: Int) = textView.setBackgroundColor(ColorUtils.setAlphaComponent(color, 0x33))

    /** The spinner's colour. */
    @JvmStatic
    fun setProgressTint(progressBar: android.widget.ProgressBar, color: Int) = progressBar.setTint(color)
}
