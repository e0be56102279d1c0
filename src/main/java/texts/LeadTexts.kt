/*
 * Holds the labels of the lead notes screen as one value, read from the string resources in one
 * go. fromResources passes the strings by position, so their order must match the constructor's
 * parameter order; swapping two lines shows the wrong label without any compile error.
 */
package texts

import android.content.Context
import com.zenredor.R

/** The labels of a lead's notes screen. */
data class LeadTexts(
    val name: String,
    val hint: String,
    val sendLabel: String,
    val title: String,
    val subtitle: String,
    val removeTitle: String,
    val removeMessage: String,
    val removeConfirm: String,
    val removedMessage: String,
    val shareText: String,
) {
    companion object {
        fun fromResources(context: Context) = LeadTexts(
            context.getString(R.string.lead_name),
            context.getString(R.string.lead_hint),
            context.getString(R.string.lead_send),
            context.getString(R.string.lead_title),
            context.getString(R.string.lead_subtitle),
            context.getString(R.string.lead_remove_title),
            context.getString(R.string.lead_remove_message),
            context.getString(R.string.lead_remove_confirm),
            context.getString(R.string.lead_removed),
            context.getString(R.string.lead_copied),
        )
    }
}
