/*
 * Extension and top-level helpers for the soft keyboard, input fields, system-bar insets,
 * visibility and the disabled look; ViewUtils and WidgetUtils wrap them for Java. show and hide
 * are the shared visibility pair: hide only sets GONE, while show also restores full alpha, so a
 * view that was faded or dimmed comes back solid.
 */
package app.ui

import android.animation.LayoutTransition
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zenredor.R

/** Alpha of a control that cannot be used yet. */
private const val DISABLED_ALPHA = 0.5f

fun View.hideKeyboard() {
    // A missing input service turns this into a no-op.
    context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
}

/** Focuses the view and opens the soft keyboard for it. */
fun View.focusAndShowKeyboard() {
    requestFocus()
    // Focus comes first because the keyboard attaches to the focused view. SHOW_IMPLICIT lets the
    // system decline when the user did not ask for input.
    context.getSystemService(InputMethodManager::class.java)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.requestInputFocus() {
    requestFocus()
}

/** Puts the cursor after the text. */
fun EditText.setSelection() = setSelection(text.length)

/** Runs [action] when the keyboard's done key is pressed. */
fun EditText.onActionDone(action: () -> Unit) = setOnEditorActionListener { _, actionId, _ ->
    (actionId == EditorInfo.IME_ACTION_DONE).also { done -> if (done) action() }
}

/** Shows the text as a password; the typeface stays (a password input type would reset it). */
fun EditText.setupPasswordInput() {
    val font = typeface
    // The whole input type is replaced, which drops flags added earlier, such as the
    // no-suggestions flag from setInputType; call setInputType afterwards to keep both.
    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    typeface = font
}

/** Keeps the keyboard from suggesting words, as for email addresses and passwords. */
fun setInputType(editText: EditText) {
    // ORs the flag into the current type, so the type's class and variation are kept.
    editText.inputType = editText.inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
}

/** The input field's normal background. */
fun EditText.applyStandardStyle() {
    background = ContextCompat.getDrawable(context, R.drawable.bg_input_field)
}

/** Adds the system bars' insets to the view's own padding. */
fun View.applyInsets() {
    // The padding is read once here, so each later insets pass adds the bars to the original
    // values, not to padding that is already enlarged. For example, a top padding of 8 with a 24
    // bar gives 32 every time, never 56.
    val left = paddingLeft
    val top = paddingTop
    val right = paddingRight
    val bottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom)
        // Returning the insets unconsumed lets child views receive them too.
        insets
    }
}

/** Shows the view at full strength. */
fun View.show() {
    visibility = View.VISIBLE
    // Alpha is reset because animateOut and setDisabled leave the view transparent or dimmed.
    alpha = 1f
}

fun View.hide() {
    visibility = View.GONE
}

fun View.enable() {
    isEnabled = true
}

/** Dims the view, as for a button that cannot be pressed yet. */
fun View.setDisabled() {
    alpha = DISABLED_ALPHA
}

/** A back button: visible, and named for screen readers. */
fun View.applyBackStyle() {
    contentDescription = context.getString(R.string.login_back)
    show()
}

/** Animates changes of the layout's children (views appearing and disappearing). */
fun View.animateLayout() {
    (this as? ViewGroup)?.layoutTransition = LayoutTransition()
}

/** Makes links in the text clickable. */
fun enableLinks(textView: TextView) {
    textView.movementMethod = LinkMovementMethod.getInstance()
}

/** The layout inflater of this view group's context. */
fun ViewGroup.inflater(): LayoutInflater = LayoutInflater.from(context)

/** Colours the view's background (keeping its shape, e.g. a message bubble) in [color]. */
fun View.applyBackground(color: Int) = setTintedBackground(color)
