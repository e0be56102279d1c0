package dialogs

import android.content.Context
import databinding.DialogAttendanceBinding

/** The event programme's join or leave question for a session: a [ConfirmationDialog]. */
class AttendanceDialog(context: Context, binding: DialogAttendanceBinding) : ConfirmationDialog(
    context, binding.root, binding.title, binding.message, binding.confirmButton, binding.cancelButton,
) {
    fun bind(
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
    ) = setup(
        titleText, messageText, confirmText, cancelText, accentColor, secondaryColor, backgroundColor, textColor,
        onConfirm, onCancel, onDismiss,
    )
}
