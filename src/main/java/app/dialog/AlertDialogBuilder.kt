package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** Message dialogs in the event's colours. */
class AlertDialogBuilder private constructor() {

    interface OnClickListener {
        fun onClick()
    }

    /** A confirmation's listener (the "more" tab's form of [OnClickListener]). */
    interface Listener {
        fun onConfirm()
    }

    /** Colours a button can be given instead of the accent colour. */
    enum class Color(val argb: Int) {
        RED(android.graphics.Color.RED),
    }

    class Builder(private val context: Context) {
        private var message: String? = null
        private var positiveText: String? = null
        private var positiveListener: OnClickListener? = null
        private var negativeText: String? = null
        private var positiveColor: Color? = null

        fun setMessage(message: String?) = apply { this.message = message }

        fun setPositiveButton(text: String?, listener: OnClickListener) = apply {
            positiveText = text
            positiveListener = listener
        }

        fun setPositiveButton(text: String?, listener: Listener) =
            setPositiveButton(text, object : OnClickListener {
                override fun onClick() = listener.onConfirm()
            })

        /** Adds a button that only closes the dialog. */
        fun setNegativeButton(text: String?) = apply { negativeText = text }

        fun setPositiveColor(color: Color) = apply { positiveColor = color }

        /** Shows the dialog; null colours keep the platform's. */
        fun show(backgroundColor: Int?, textColor: Int?, accentColor: Int?): AlertDialogBuilder {
            val builder = AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText ?: context.getString(android.R.string.ok)) { _, _ ->
                    positiveListener?.onClick()
                }
                .setCancelable(false)
            negativeText?.let { builder.setNegativeButton(it, null) }
            val dialog = builder.show()
            backgroundColor?.let { dialog.window?.decorView?.setBackgroundColor(it) }
            textColor?.let { dialog.findViewById<android.widget.TextView>(android.R.id.message)?.setTextColor(it) }
            (positiveColor?.argb ?: accentColor ?: textColor)?.let { dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(it) }
            (accentColor ?: textColor)?.let { dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(it) }
            return AlertDialogBuilder()
        }
    }
}
