/*
 * Shows the session scan sheet's sessions in a RecyclerView. The caller pushes a whole list
 * through submitSessions, and each bind fills the name and date line in the fixed colours and
 * attaches the tap handler. Formatting stays with the caller through the two format functions.
 */
package app.ui.more

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.models.SessionScanItem
import com.zenredor.R

/**
 * The sessions of the session scan sheet, each with its date and time, in the sheet's
 * [background] and [textColor]; a tap hands the session to [onClick].
 */
class SessionAdapter(
    private val background: Int,
    private val textColor: Int,
    private val formatTime: (SessionScanItem) -> String?,
    private val formatDate: (SessionScanItem) -> String?,
    private val onClick: (SessionScanItem) -> Unit,
) : RecyclerView.Adapter<SessionAdapter.SessionHolder>() {

    private val sessions = mutableListOf<SessionScanItem>()

    fun submitSessions(items: List<SessionScanItem>) {
        // Clearing and then copying keeps the adapter's list separate from the caller's. The full
        // rebind suits a list that is replaced wholesale, as each search does.
        sessions.clear()
        sessions.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = sessions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SessionHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.more_session_item, parent, false)
    )

    override fun onBindViewHolder(holder: SessionHolder, position: Int) {
        val session = sessions[position]
        holder.itemView.backgroundTintList = ColorStateList.valueOf(background)
        holder.name.text = session.name
        // Date and time are joined with two spaces. A null part is dropped, so if both are null
        // the line is empty.
        holder.date.text = listOfNotNull(formatDate(session), formatTime(session)).joinToString("  ")
        holder.name.setTextColor(textColor)
        holder.date.setTextColor(textColor)
        // The listener captures this session, and each rebind of a recycled row replaces it.
        holder.itemView.setOnClickListener { onClick(session) }
    }

    class SessionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.session_name)
        val date: TextView = view.findViewById(R.id.session_date)
    }
}
