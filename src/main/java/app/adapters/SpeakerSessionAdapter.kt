/*
 * Shows each session a person speaks at. Each EventProgramItem is converted to a
 * SessionSearchItem, which the formatters and onClick all receive. setColors keeps the text and
 * accent colors and rebinds every row.
 */
package app.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.models.EventProgramItem
import at.intros.api.models.SessionSearchItem

/**
 * The sessions a person speaks at (the person screen): each session's name over its date and
 * time; a tap opens it. The callbacks take the session as a search item.
 */
class SpeakerSessionAdapter(
    private val sessions: List<EventProgramItem>,
    private val label: String?,
    private val onClick: (SessionSearchItem) -> Any?,
    private val formatTime: (SessionSearchItem) -> String,
    private val formatDate: (SessionSearchItem) -> String,
) : RecyclerView.Adapter<ThingDetailRow>() {
    private var textColor = 0
    private var accentColor = 0

    fun setColors(primary: Int, secondary: Int, accent: Int, text: Int) {
        textColor = text
        accentColor = accent
        notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemCount() = sessions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ThingDetailRow(parent)

    override fun onBindViewHolder(holder: ThingDetailRow, position: Int) {
        // The conversion runs on every bind; only id, name, color, start, end and zone carry over.
        val session = sessions[position].let {
            SessionSearchItem(it.id, it.name, it.color, it.dateStart, it.dateEnd, it.timezone)
        }
        // Line breaks from formatDate become spaces so date and time share one line: "A\nB" with
        // time T shows as "A B, T".
        val date = formatDate(session).replace('\n', ' ')
        // A session without a name shows label instead; the date line uses accentColor.
        holder.bind(session.name ?: label, "$date, ${formatTime(session)}", textColor, accentColor) { onClick(session) }
    }
}
