/*
 * Wraps a Material bottom sheet that asks the user to confirm deleting the account, with or
 * without a password field. Callers build it, then call setTexts, setColors and setCallbacks, then
 * show. The callbacks start the request, and the caller reports progress back through updateState
 * and, when the password is refused, through showError. The private requested flag links the two
 * sides: a tap sets it and showError clears it, so only a request started here and finished
 * without error can swap in the success text.
 */
package app.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenredor.R

/**
 * The sheet that deletes the account, in the event's colours. With [withPassword] the account
 * has a password: confirming hands the typed password on, and "forgot password" deletes without
 * it; otherwise confirming deletes without a password.
 */
class DeleteAccountSheet(context: Context, root: ViewGroup, private val withPassword: Boolean) {

    private val dialog = BottomSheetDialog(context)
    /**
     * Inflated against root only for its layout params (attachToRoot is false); setContentView in
     * init is what attaches the view.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.more_delete_account_sheet, root, false)
    private val title = view.findViewById<TextView>(R.id.sheet_title)
    private val message = view.findViewById<TextView>(R.id.sheet_message)
    private val password = view.findViewById<EditText>(R.id.sheet_password)
    private val error = view.findViewById<TextView>(R.id.sheet_error)
    private val progress = view.findViewById<ProgressBar>(R.id.sheet_progress)
    private val confirm = view.findViewById<Button>(R.id.sheet_confirm)
    private val forgotPassword = view.findViewById<TextView>(R.id.sheet_forgot_password)
    private val cancel = view.findViewById<TextView>(R.id.sheet_cancel)
    /**
     * Kept aside because updateState, not setTexts, puts it into the message view once a request
     * has finished.
     */
    private var successText: String? = null
    /**
     * True from a confirm or forgot-password tap until showError runs; updateState shows
     * successText only while it is set.
     */
    private var requested = false

    val isShowing: Boolean get() = dialog.isShowing

    init {
        // Without a password, both the field and the forgot-password link are gone, so confirm is
        // the only way to delete.
        password.visibility = if (withPassword) View.VISIBLE else View.GONE
        forgotPassword.visibility = if (withPassword) View.VISIBLE else View.GONE
        cancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
    }

    /**
     * Replaces any earlier listeners. Each tap calls request before the callback, so a callback
     * that calls showError synchronously still leaves the error visible afterwards.
     */
    fun setCallbacks(onPassword: (String) -> Unit, onDelete: () -> Unit) {
        confirm.setOnClickListener {
            request()
            if (withPassword) onPassword(password.text.toString()) else onDelete()
        }
        forgotPassword.setOnClickListener {
            request()
            onDelete()
        }
    }

    fun setTexts(
        title: String?,
        message: String?,
        passwordHint: String?,
        confirm: String?,
        forgotPassword: String?,
        cancel: String?,
        success: String?,
    ) {
        this.title.text = title
        this.message.text = message
        password.hint = passwordHint
        // A null confirm or cancel keeps the layout's own label, while the other texts are set
        // even when null, which empties them.
        confirm?.let { this.confirm.text = it }
        this.forgotPassword.text = forgotPassword
        cancel?.let { this.cancel.text = it }
        successText = success
    }

    fun setColors(
        background: Int,
        text: Int,
        hint: Int,
        iconTint: Int,
        actionText: Int,
        actionBackground: Int,
    ) {
        view.backgroundTintList = ColorStateList.valueOf(background)
        // The password field takes the plain text colour too; its hint and its background tint
        // both use hint.
        listOf(title, message, forgotPassword, cancel, password).forEach { it.setTextColor(text) }
        password.setHintTextColor(hint)
        password.backgroundTintList = ColorStateList.valueOf(hint)
        progress.indeterminateTintList = ColorStateList.valueOf(iconTint)
        confirm.setTextColor(actionText)
        confirm.backgroundTintList = ColorStateList.valueOf(actionBackground)
    }

    /** While [loading] the buttons wait; once a request has finished without error, says so. */
    fun updateState(
        loading: Boolean,
        background: Int,
        text: Int,
        hint: Int,
        iconTint: Int,
        actionText: Int,
        actionBackground: Int,
    ) {
        // Colours are reapplied on every state change, so each update can carry new ones.
        setColors(background, text, hint, iconTint, actionText, actionBackground)
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        listOf(confirm, forgotPassword, cancel).forEach { it.isEnabled = !loading }
        // Example: a tap sets requested, updateState(loading = true) disables the buttons, then
        // updateState(loading = false) with the error still hidden swaps in successText. After
        // showError the flag is false, so the same call only re-enables the buttons.
        if (!loading && requested && error.visibility != View.VISIBLE) {
            successText?.let { message.text = it }
        }
    }

    /** The password was not accepted: the sheet stays open for another try. */
    fun showError() {
        requested = false
        error.visibility = View.VISIBLE
        progress.visibility = View.GONE
        // Re-enables the buttons directly, so the sheet is usable again without another
        // updateState call.
        listOf(confirm, forgotPassword, cancel).forEach { it.isEnabled = true }
    }

    fun show() = dialog.show()

    /**
     * Runs at the start of every tap and hides the previous error, so updateState's check sees
     * only this request's outcome.
     */
    private fun request() {
        requested = true
        error.visibility = View.GONE
    }
}
