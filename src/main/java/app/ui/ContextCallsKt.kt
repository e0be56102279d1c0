/*
 * Each function passes its context to the Context extension of the same name and returns that
 * call's result.
 */
package app.ui

import android.content.Context


// The same helpers in the form the scanner calls them (the context as first argument)

internal fun openAppSettings(context: Context) = context.openAppSettings()

internal fun showToast(context: Context, text: String) = context.showToast(text)

internal fun vibrateDevice(context: Context) = context.vibrateDevice()
