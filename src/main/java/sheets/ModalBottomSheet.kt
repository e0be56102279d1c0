/*
 * Shows a Material bottom sheet whose content is built in code: a vertical layout with a message
 * text above one button. Builder collects the message, the button text and the listener. show()
 * then builds the views, opens the dialog and remembers the wrapper so that onSheetDismissed can
 * close it. onSheetDismissed does nothing until show() has run.
 */
package sheets

import android.content.Context
import android.content.res.ColorStateList
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom sheet with a message and one button, e.g. the session detail's info sheet. */
class ModalBottomSheet private constructor(private val dialog: BottomSheetDialog) {

    /**
     * A fun interface, so Kotlin callers can pass a lambda to setButton.
     */
    fun interface ButtonSelectedListener {
        fun onButtonSelected()
    }

    fun dismiss() = dialog.dismiss()

    class Builder(private val context: Context) {
        private var message: String? = null
        private var buttonText: String? = null
        private var listener: ButtonSelectedListener? = null
        // Set by show(); each show() replaces it, so onSheetDismissed closes only the sheet shown
        // last.
        private var sheet: ModalBottomSheet? = null

        fun setMessage(message: String?) = apply { this.message = message }

        fun setButton(text: String?, listener: ButtonSelectedListener) = apply {
            buttonText = text
            this.listener = listener
        }

        /** Closes the sheet shown by [show]. */
        fun onSheetDismissed() {
            sheet?.dismiss()
        }

        /** Shows the sheet on [backgroundColor], its message in [textColor], the button in [buttonColor]. */
        fun show(backgroundColor: Int, textColor: Int, buttonColor: Int): ModalBottomSheet {
            // 24 dp in pixels, so at density 2.0 it is 48 px; it is used on all four sides and
            // under the message.
            val padding = (24 * context.resources.displayMetrics.density).toInt()
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
                setBackgroundColor(backgroundColor)
                addView(TextView(context).apply {
                    text = message
                    textSize = 15f
                    setTextColor(textColor)
                    setPadding(0, 0, 0, padding)
                })
                addView(Button(context).apply {
                    text = buttonText
                    backgroundTintList = ColorStateList.valueOf(buttonColor)
                    // The button text takes the sheet's background colour so that it stands out
                    // against the button tint.
                    setTextColor(backgroundColor)
                    // The click only calls the listener; nothing here closes the sheet.
                    setOnClickListener { listener?.onButtonSelected() }
                })
            }
            return ModalBottomSheet(BottomSheetDialog(context).apply {
                setContentView(content)
                // show() runs inside apply, so the dialog is already on screen when the wrapper is
                // returned and stored.
                show()
            }).also { sheet = it }
        }
    }
}
