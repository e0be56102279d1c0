/*
 * Wraps view APIs for the lead notes screen: text-change callbacks, popup menus, keyboard hiding
 * and field tinting, each a thin pass-through.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu

// Small view helpers in the forms the lead notes screen calls them

/** Colours [input]'s underline and text selection. */
fun applyHighlightColor(color: Int, input: EditText) = input.tintEditText(color)

/** Calls [action] after each change of the text (typed or set). */
fun EditText.onTextEdited(action: (EditText) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    // Hands the field itself to action, not the Editable, so callers read its text and state
    // directly.
    override fun afterTextChanged(s: Editable?) = action(this@onTextEdited)
})

/** A menu at this view with one entry per item: its title, and what a tap on it does. */
fun View.showPopupMenu(vararg items: Pair<String, () -> Boolean>) = PopupMenu(context, this).apply {
    // Each item's id and order both equal its index, so entries keep the order given; the click
    // listener returns action's Boolean, which tells the menu whether the tap was handled.
    items.forEachIndexed { index, (title, action) ->
        menu.add(0, index, index, title).setOnMenuItemClickListener { action() }
    }
    // The menu is shown at once; the PopupMenu returned by apply lets callers dismiss it.
    show()
}

/** Hides the soft keyboard shown for [view]. */
fun hideKeyboard(view: View) = view.hideKeyboard()
