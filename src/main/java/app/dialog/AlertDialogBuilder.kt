package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** Message dialogs in the event's colours. */
class AlertDialogBuilder private constructor() {

    interface OnClickListener {
        fun onClick()
    }

    class Builder(private val context: Context) {
        private var message: String? = null
        private var positiveText: String? = null
        private var positiveListener: OnClickListener? = null

        fun setMessage(message: String?) = apply { this.message = message }

        fun setPositiveButton(text: String?, listener: OnClickListener) = apply {
            positiveText = text
            positiveListener = listener
        }

        /** Shows the dialog; null colours keep the platform's. */
        fun show(backgroundColor: Int?, textColor: Int?, accentColor: Int?): AlertDialogBuilder {
            val dialog = AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText ?: context.getString(android.R.string.ok)) { _, _ ->
                    positiveListener?.onClick()
                }
                .setCancelable(false)
                .show()
            backgroundColor?.let { dialog.window?.decorView?.setBackgroundColor(it) }
            textColor?.let { dialog.findViewById<android.widget.TextView>(android.R.id.message)?.setTextColor(it) }
            (accentColor ?: textColor)?.let { dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(it) }
            return AlertDialogBuilder()
        }
    }
}
