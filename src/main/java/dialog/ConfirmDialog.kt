package dialog

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog

/**
 * A question to confirm (a title, a message and one confirming button), in the event's colours:
 * background, text and the button's accent. Built with [Builder], shown with [Builder.show].
 */
class ConfirmDialog private constructor() {

    fun interface Listener {
        fun onConfirm()
    }

    class Builder(private val context: Context) {
        private var title: String? = null
        private var message: String? = null
        private var confirmText: String? = null
        private var listener: Listener? = null
        private var colors: Triple<Int, Int, Int>? = null

        fun setTitle(title: String?) = apply { this.title = title }

        fun setMessage(message: String?) = apply { this.message = message }

        /** The confirming button's text and what it does. */
        fun setItems(text: String?, listener: Listener) = apply {
            confirmText = text
            this.listener = listener
        }

        fun setColors(background: Int, text: Int, accent: Int) = apply { colors = Triple(background, text, accent) }

        fun show(): AlertDialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirmText) { _, _ -> listener?.onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
            .apply {
                colors?.let { (background, text, accent) ->
                    window?.setBackgroundDrawable(ColorDrawable(background))
                    findViewById<android.widget.TextView>(android.R.id.message)?.setTextColor(text)
                    findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)?.setTextColor(text)
                    getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorStateList.valueOf(accent))
                    getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorStateList.valueOf(text))
                }
            }
    }
}
