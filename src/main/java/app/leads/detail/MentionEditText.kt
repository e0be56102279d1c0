/*
 * Checks after every edit whether the word ending at the cursor starts with '@'. If it does, the
 * text between that '@' and the cursor is the query. Only changes in the query reach the listener.
 */
package app.leads.detail

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A note's input that spots a mention being typed: the word at the cursor starting with "@".
 * [doOnMentionQuery] hears the text after "@" while one is typed, null once none is;
 * [insertMention] puts a member's name in its place.
 */
class MentionEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var onQuery: ((String?) -> Unit)? = null
    private var lastQuery: String? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The query runs from just after '@' up to the cursor. The coercion keeps
                // substring's end from falling before its start.
                val query = mentionStart()?.let { text?.substring(it + 1, selectionEnd.coerceAtLeast(it + 1)) }
                // Edits that leave the query unchanged are not reported again.
                if (query != lastQuery) {
                    lastQuery = query
                    onQuery?.invoke(query)
                }
            }
        })
    }

    /** Where the "@" of the mention at the cursor stands, if the word there is one. */
    private fun mentionStart(): Int? {
        val value = text?.toString() ?: return null
        val end = selectionEnd.takeIf { it >= 0 } ?: value.length
        // For 'hi @an' with the cursor at 6, the last blank at or before index 5 is at 2. The word
        // therefore starts at 3, which holds '@'.
        val start = value.lastIndexOfAny(charArrayOf(' ', '\n'), (end - 1).coerceAtLeast(0)) + 1
        return start.takeIf { it < end && value[it] == '@' }
    }

    fun doOnMentionQuery(action: (String?) -> Unit) {
        onQuery = action
    }

    fun insertMention(name: String) {
        val start = mentionStart() ?: return
        // The trailing space ends the word, so a cursor placed after it no longer stands in a
        // mention.
        text?.replace(start, selectionEnd, "@$name ")
    }
}
