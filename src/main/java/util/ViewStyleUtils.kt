/*
 * Gathers small view-styling helpers: colouring backgrounds, borders, tints and compound
 * drawables, and showing alerts, snackbars and toasts. Most apply one colour to any number of
 * views through varargs. The last group forwards to app.ui helpers under the names other screens
 * use.
 */
package util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.ui.eventColorOrDefault
import app.ui.showCustomToast
import at.intros.api.models.EventProgramItem
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.zenredor.App

/** [dp] density-independent pixels in screen pixels, at the app's screen density. */
fun dpToPx(dp: Int): Int = (dp * App.instance.resources.displayMetrics.density).toInt()

/**
 * setBackgroundColor replaces any drawable background the views had with a plain colour.
 */
fun applyBackgroundColor(color: Int, vararg views: View) = views.forEach { it.setBackgroundColor(color) }

/**
 * A single-state ColorStateList makes the stroke look the same in every button state.
 */
fun applyBorderColor(color: Int, vararg buttons: MaterialButton) = buttons.forEach { it.strokeColor = ColorStateList.valueOf(color) }

fun setBackgroundTint(view: View, color: Int) {
    view.backgroundTintList = ColorStateList.valueOf(color)
}

fun setProgressTint(progress: ProgressBar, color: Int) {
    // Only the indeterminate tint is set, so a determinate bar keeps its progress colours.
    progress.indeterminateTintList = ColorStateList.valueOf(color)
}

/** Outlines [view]'s background in [color] (its text keeps its colour). */
fun setStrokeColor(view: TextView, color: Int) = (view.background?.mutate() as? android.graphics.drawable.GradientDrawable)
    ?.setStroke(dpToPx(1).coerceAtLeast(1), color)

/** A light shade of the session's colour, for backgrounds behind its texts. */
fun sessionBackgroundColor(item: EventProgramItem?): Int =
    ColorUtils.blendARGB(eventColorOrDefault(item), android.graphics.Color.WHITE, 0.85f)

/**
 * mutate() gives each drawable its own state before tinting, so other views sharing the same
 * resource keep their colour. Empty slots are skipped.
 */
fun tintDrawables(view: TextView, color: Int) = view.compoundDrawablesRelative.forEach { it?.mutate()?.setTint(color) }

/**
 * In compoundDrawablesRelative, index 0 is the start drawable (1 top, 2 end, 3 bottom); a missing
 * drawable is skipped.
 */
fun tintStartDrawable(view: TextView, color: Int) = view.compoundDrawablesRelative[0]?.mutate()?.setTint(color)

/**
 * Index 2 is the end drawable, which is the right side in left-to-right layouts.
 */
fun tintEndDrawable(view: TextView, color: Int) = view.compoundDrawablesRelative[2]?.mutate()?.setTint(color)

fun showAlert(context: Context, message: String) {
    // The OK button has no listener, so tapping it only closes the dialog.
    AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
}

/**
 * The snackbar is anchored to the activity's content view, so the activity must already have its
 * content set.
 */
fun showSnackbar(activity: Activity, message: String) =
    Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()

/** The app's toast of [message]; [length] is Toast's, [isError] gives it the error style. */
fun showToast(activity: Activity, message: String, length: Int, isError: Boolean) =
    activity.showCustomToast(message, length, isError)

// The app.ui helpers under the names the session screens import them by.
fun applyBackgroundTint(color: Int, vararg views: View) = app.ui.applyBackgroundTint(color, *views)

/**
 * Tints the TextViews' compound drawables with one colour.
 */
fun applyDrawableTint(color: Int, vararg views: TextView) = app.ui.applyDrawableTint(color, *views)

fun applyTextColor(color: Int, vararg views: TextView) = app.ui.applyTextColor(color, *views)

/**
 * A null typeface and null views are accepted here and passed on unchanged.
 */
fun applyTypeface(typeface: android.graphics.Typeface?, vararg views: TextView?) = app.ui.applyTypeface(typeface, *views)

fun parseColor(color: String?): Int = app.ui.parseColorOrDefault(color)

fun sessionColor(item: EventProgramItem?, default: Int): Int = eventColorOrDefault(item, default)

/**
 * Tints ImageViews rather than TextViews; the colour comes first, as in the other varargs helpers.
 */
fun tintImageViews(color: Int, vararg views: android.widget.ImageView) = app.ui.applyImageTint(color, *views)
