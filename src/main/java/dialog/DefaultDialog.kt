package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData

/**
 * The app's plain message dialog: a title, a message and one button.
 */
object DefaultDialog {

    enum class Color { RED, DEFAULT }

    fun interface OnClickListener {
        fun onClick()
    }

    class Builder(private val context: Context) {
        private var title: String? = null
        private var message: String? = null
        private var buttonText: String? = null
        private var listener: OnClickListener? = null
        private var style = Color.DEFAULT
        private var background: Int? = null
        private var textColor: Int? = null

        fun setTitle(title: String?) = apply { this.title = title }

        fun setMessage(message: String?) = apply { this.message = message }

        fun setButton(text: String?, listener: OnClickListener) = apply {
            buttonText = text
            this.listener = listener
        }

        fun setStyle(style: Color) = apply { this.style = style }

        /** Background and text colours; the labels are kept for the texts the dialog has none of. */
        fun setColors(background: Int, text: Int, labels: LiveData<*>) = apply {
            this.background = background
            textColor = text
        }

        fun show(): AlertDialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonText ?: context.getString(android.R.string.ok)) { _, _ -> listener?.onClick() }
            .show()
            .also { dialog ->
                background?.let { dialog.window?.decorView?.setBackgroundColor(it) }
                val buttonColor = if (style == Color.RED) android.graphics.Color.RED else textColor
                buttonColor?.let { dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(it) }
            }
    }
}
