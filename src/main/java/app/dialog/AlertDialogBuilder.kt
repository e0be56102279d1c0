/*
 * Builds and shows AlertDialogs through a fluent Builder whose setters only record values. show()
 * opens a dialog that cannot be cancelled, in the colours set by setColors when the kind is EVENT
 * and in the platform's colours otherwise. create() opens a dialog that can be cancelled, with
 * colours passed directly, and returns it. Listener-based buttons are adapted to OnClickListener
 * so both forms share one button path.
 */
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
        /**
         * The default onConfirm calls invoke, whose default does nothing, so an implementer
         * overrides either one.
         */
        fun onConfirm() = invoke()

        /** The swipe cards' form of [onConfirm]. */
        fun invoke() {}
    }

    /** The dialog's look: EVENT shows it in the colours given by Builder.setColors. */
    enum class Kind {
        EVENT,
    }

    /** Colours a button can be given instead of the accent colour. */
    enum class Color(val argb: Int) {
        RED(android.graphics.Color.RED),
    }

    /**
     * Nothing is shown until show or create, and the recorded settings stay, so one Builder can
     * open several identical dialogs.
     */
    class Builder(private val context: Context) {
        private var message: String? = null
        private var positiveText: String? = null
        private var positiveListener: OnClickListener? = null
        private var negativeText: String? = null
        private var negativeListener: OnClickListener? = null
        private var title: String? = null
        private var positiveColor: Color? = null

        fun setMessage(message: String?) = apply { this.message = message }

        fun setPositiveButton(text: String?, listener: OnClickListener) = apply {
            positiveText = text
            positiveListener = listener
        }

        /**
         * Adapts a Listener to OnClickListener by calling its onConfirm.
         */
        fun setPositiveButton(text: String?, listener: Listener) =
            setPositiveButton(text, object : OnClickListener {
                override fun onClick() = listener.onConfirm()
            })

        /** Adds a button that only closes the dialog. */
        fun setNegativeButton(text: String?) = apply { negativeText = text }

        /** Adds a second choice beside the positive one. */
        fun setNegativeButton(text: String?, listener: OnClickListener) = apply {
            negativeText = text
            negativeListener = listener
        }

        fun setTitle(title: String?) = apply { this.title = title }

        fun setPositiveColor(color: Color) = apply { positiveColor = color }

        /**
         * While kind is null, show() uses the platform's colours and ignores colors.
         */
        private var kind: Kind? = null
        private var colors: Triple<Int?, Int?, Int?> = Triple(null, null, null)

        /** The swipe cards' forms: a confirming and a dismissing button, each with its listener. */
        fun setConfirmButton(text: String?, listener: Listener) = setPositiveButton(text, listener)

        /**
         * Fills the negative slot, replacing any negative button set earlier.
         */
        fun setDismissButton(text: String?, listener: Listener) = setNegativeButton(text, object : OnClickListener {
            override fun onClick() = listener.onConfirm()
        })

        fun setKind(kind: Kind) = apply { this.kind = kind }

        fun setColors(backgroundColor: Int?, textColor: Int?, accentColor: Int?) = apply {
            colors = Triple(backgroundColor, textColor, accentColor)
        }

        /** Shows the dialog, in the colours of setColors for Kind.EVENT. */
        fun show(): AlertDialogBuilder =
            if (kind == Kind.EVENT) show(colors.first, colors.second, colors.third) else show(null, null, null)

        /** Shows the dialog; null colours keep the platform's. */
        fun show(backgroundColor: Int?, textColor: Int?, accentColor: Int?): AlertDialogBuilder {
            // Not cancelable: back or a tap outside leaves it open, so the user must pick a
            // button.
            open(backgroundColor, textColor, accentColor, cancelable = false)
            // Returns a new, empty AlertDialogBuilder rather than the shown dialog.
            return AlertDialogBuilder()
        }

        /** Shows a dialog that back or a tap outside may cancel, and hands it over. */
        fun create(backgroundColor: Int?, negativeColor: Int?, positiveColor: Int?): AlertDialog =
            open(backgroundColor, negativeColor, positiveColor, cancelable = true)

        /**
         * create passes its negativeColor as textColor, so it colours the message and the negative
         * button, and its positiveColor goes to the accent slot.
         */
        private fun open(backgroundColor: Int?, textColor: Int?, accentColor: Int?, cancelable: Boolean): AlertDialog {
            // The positive button is always present and reads the platform's OK when no text was
            // set.
            val builder = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText ?: context.getString(android.R.string.ok)) { _, _ ->
                    positiveListener?.onClick()
                }
                .setCancelable(cancelable)
            // The negative button is added only when text was given; without a listener it just
            // closes the dialog.
            negativeText?.let { builder.setNegativeButton(it) { _, _ -> negativeListener?.onClick() } }
            // Colours are applied after show because the message view and buttons exist only once
            // the dialog is shown; before that, getButton returns null.
            val dialog = builder.show()
            backgroundColor?.let { dialog.window?.decorView?.setBackgroundColor(it) }
            // Null colours are skipped. The positive button takes setPositiveColor first, then the
            // accent, then the text colour; the negative takes text, then accent. For example, RED
            // with a blue accent gives a red positive button.
            textColor?.let { dialog.findViewById<android.widget.TextView>(android.R.id.message)?.setTextColor(it) }
            (positiveColor?.argb ?: accentColor ?: textColor)?.let { dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(it) }
            (textColor ?: accentColor)?.let { dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(it) }
            return dialog
        }
    }
}
