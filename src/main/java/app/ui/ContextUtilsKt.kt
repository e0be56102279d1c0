/*
 * Context and Activity shortcuts for permission checks, opening system settings and links,
 * clipboard copies, tooltips, toasts and a short vibration. Each call acts at once on the given
 * Context and builds its Intent, view or system-service request locally, so no state is kept
 * between calls.
 */
package app.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.binding.ToastLayoutBinding
import com.zenredor.App
import com.zenredor.R
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

/**
 * True only when every permission is granted; an empty array gives true.
 */
internal fun Context.hasPermissions(permissions: Array<String>): Boolean = permissions.all { permission ->
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

internal fun Context.openAppSettings() =
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // The new-task flag lets this start from a non-Activity Context, and the package URI
        // selects this app's details screen.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        data = Uri.fromParts("package", packageName, "Settings")
    }.run { startActivity(this) }


internal fun Context.openLink(link: String?) {
    try {
        // A null link becomes an empty URI. Only a missing handler is caught, and it shows a toast
        // instead of crashing.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link.orEmpty()))
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, "Sorry...There is no application that could open this link!", Toast.LENGTH_SHORT).show()
        e.printStackTrace()
    }
}

internal fun Context.copyToClipboard(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip label is the app name string resource.
    val clip = ClipData.newPlainText(getString(R.string.app_name_i), text)
    clipboard.setPrimaryClip(clip)
}

/**
 * Shows an HTML-enabled balloon below anchorView, with its arrow centred on the anchor. opacity is
 * passed as the width ratio and only when it is positive, so the default -1 or a null keeps
 * Balloon's own width.
 */
internal fun Context.showTooltip(text: String, anchorView: View, opacity: Float? = -1f) =
    Balloon.Builder(this)
        .setArrowSize(10)
        .setArrowOrientation(ArrowOrientation.TOP)
        .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
        .setArrowPosition(0.5f)
        .setTextGravity(Gravity.START)
        .setTextTypeface(App.instance.latoRegular)
        .setHeight(Int.MIN_VALUE)
        .setTextSize(15F)//sp
        .setCornerRadius(4f)
        .setAlpha(0.9f)
        .setText(text)
        .setTextColor(ContextCompat.getColor(this, R.color.primary_black))
        .setTextIsHtml(true)
        .setBackgroundColor(ContextCompat.getColor(this, R.color.general_text))
        .setBalloonAnimation(BalloonAnimation.FADE)
        .setPadding(12)
        .apply {
            if (opacity != null && opacity > 0f) setWidthRatio(opacity)
        }.run {
            this.build().showAlignBottom(anchorView)
        }


internal fun Context.showToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}

/**
 * Inflates the custom toast layout. lengthLong is the duration code handed to the Toast, and the
 * error style swaps the background and text colors.
 */
internal fun Activity.showCustomToast(message: String?, lengthLong: Int = Toast.LENGTH_SHORT, setErrorStyle: Boolean = false) {
    ToastLayoutBinding.inflate(layoutInflater).apply {
        messageText.text = message
        if (setErrorStyle) {
            root.setBackgroundColor(ContextCompat.getColor(this@showCustomToast, R.color.error_tint))
            messageText.setTextColor(ContextCompat.getColor(this@showCustomToast, R.color.primary_black))
        }
        val toast = Toast(this@showCustomToast)
        toast.view = root
        toast.duration = lengthLong
        toast.show()
    }
}

@Suppress("DEPRECATION")
internal fun Context.vibrateDevice() =
    apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val combinedEffect = CombinedVibration.createParallel(
                VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE)
            )
            vibratorManager.vibrate(combinedEffect)
        } else {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100L)
        }
    }
