/*
 * Binds a lead's notes, which the paging library delivers page by page, into rows showing the
 * author, the time, the text and a menu mark. Each row's taps go back through the constructor's
 * callbacks. Colours set by updateColors are kept in two fields and applied on every bind, so they
 * reach both the rows on screen and the rows bound later. DIFF tells the pager which rows stand
 * for the same note.
 */
package app.leads.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenredor.R
import com.zenredor.database.entity.lead.LeadEntity

/**
 * A lead's notes, page by page: a tap on the author opens them ([onName]), the menu mark opens
 * the note's menu ([onMenu]), a long press on the text hands it to [onLongText].
 */
class LeadAdapter(
    private val onName: (LeadEntity) -> Unit,
    private val onMenu: (View, LeadEntity) -> Unit,
    private val onLongText: (String) -> Unit,
    private val formatTime: (Long) -> String,
) : PagingDataAdapter<LeadEntity, LeadAdapter.NoteHolder>(DIFF) {

    /**
     * Stays null until updateColors runs. While it is null, the bind leaves the views' own colours
     * as they are.
     */
    private var textColor: Int? = null
    private var subtitleColor: Int? = null

    /** The event's colours: texts, secondary texts; header, accent and badge colours are the dialogs' and mentions'. */
    fun updateColors(text: Int, subtitle: Int, header: Int, accent: Int, badge: Int) {
        textColor = text
        subtitleColor = subtitle
        // Rebinds every row now held, so the rows already shown take the new colours at once.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NoteHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_lead_note, parent, false))

    override fun onBindViewHolder(holder: NoteHolder, position: Int) {
        // getItem gives null for a slot the pager has not loaded yet, and such a row is left
        // unbound.
        val note = getItem(position) ?: return
        holder.author.text = note.createdByUserName
        holder.time.text = formatTime(note.dateCreated)
        holder.text.text = note.text
        textColor?.let { holder.author.setTextColor(it); holder.text.setTextColor(it); holder.menu.setTextColor(it) }
        subtitleColor?.let(holder.time::setTextColor)
        holder.author.setOnClickListener { onName(note) }
        holder.menu.setOnClickListener { onMenu(it, note) }
        // Returning true consumes the long press, so no other long-click handling follows it.
        holder.text.setOnLongClickListener { onLongText(note.text.toString()); true }
    }

    class NoteHolder(view: View) : RecyclerView.ViewHolder(view) {
        val author: TextView = view.findViewById(R.id.note_author)
        val time: TextView = view.findViewById(R.id.note_time)
        val text: TextView = view.findViewById(R.id.note_text)
        val menu: TextView = view.findViewById(R.id.note_menu)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<LeadEntity>() {
            // Two rows are the same note when their ids match. A row is redrawn when the note's
            // content or creation time changes.
            override fun areItemsTheSame(oldItem: LeadEntity, newItem: LeadEntity) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: LeadEntity, newItem: LeadEntity) =
                oldItem.content == newItem.content && oldItem.dateCreated == newItem.dateCreated
        }
    }
}
