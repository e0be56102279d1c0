package dialogs

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.TextView
import databinding.DialogMandatorySessionBinding

/**
 * A dialog asking to confirm an action: title, message, a confirm button in the accent colour
 * and a cancel button. Dismissing it any way runs the dismiss callback.
 */
open class ConfirmationDialog(
    context: Context,
    root: View,
    private val title: TextView,
    private val message: TextView,
    private val confirmButton: Button,
    private val cancelButton: Button,
) {
    constructor(context: Context, binding: DialogMandatorySessionBinding) : this(
        context, binding.root, binding.title, binding.message, binding.confirmButton, binding.cancelButton,
    )

    private val dialog = Dialog(context).apply { setContentView(root) }
    private val content = root

    /**
     * [accentColor] fills the confirm button, [secondaryColor] colours the cancel button,
     * [backgroundColor] and [textColor] the dialog and its texts.
     */
    fun setup(
        titleText: String,
        messageText: String,
        confirmText: String,
        cancelText: String,
        accentColor: Int,
        secondaryColor: Int,
        backgroundColor: Int,
        textColor: Int,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
        onDismiss: () -> Unit,
    ) {
        title.text = titleText
        message.text = messageText
        confirmButton.text = confirmText
        cancelButton.text = cancelText
        content.setBackgroundColor(backgroundColor)
        title.setTextColor(textColor)
        message.setTextColor(textColor)
        confirmButton.backgroundTintList = ColorStateList.valueOf(accentColor)
        confirmButton.setTextColor(backgroundColor)
        cancelButton.setTextColor(secondaryColor)
        confirmButton.setOnClickListener { onConfirm() }
        cancelButton.setOnClickListener { onCancel() }
        dialog.setOnDismissListener { onDismiss() }
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
