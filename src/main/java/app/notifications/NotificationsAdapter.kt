/*
 * Binds each NotificationEntity to a row and works out the day heading at bind time by comparing
 * it with the row above. The list must therefore already be ordered by day for each heading to
 * appear only once. setItems and updateColors both redraw every row with notifyDataSetChanged. The
 * colours are kept in fields and applied on every bind, so a recycled row never keeps an old
 * colour.
 */
package app.notifications

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notification.NotificationEntity
import com.zenredor.R

/**
 * The rows of the notifications tab, newest first as stored: each shows its message, unread
 * marker and time; the first row of a day carries the day as heading. A tap hands the
 * notification to [onClick].
 */
class NotificationsAdapter(
    private val onClick: (NotificationEntity) -> Unit,
    private val formatDate: (Long, Boolean) -> String,
) : RecyclerView.Adapter<NotificationsAdapter.Holder>() {

    private var items: List<NotificationEntity> = emptyList()
    private var textColor = Color.BLACK
    private var accentColor = Color.BLUE
    private var dividerColor = Color.LTGRAY
    private var rowColor = Color.WHITE

    fun setItems(notifications: List<NotificationEntity>) {
        items = notifications
        notifyDataSetChanged()
    }

    fun updateColors(textColor: Int, accentColor: Int, dividerColor: Int, rowColor: Int) {
        this.textColor = textColor
        this.accentColor = accentColor
        this.dividerColor = dividerColor
        this.rowColor = rowColor
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.notification_list_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val day = formatDate(item.dateCreated, true)
        // formatDate with true gives the day text and with false the time, and the days are
        // compared as text. Example: rows from 10:00 and 09:00 on one day, then one from the day
        // before: rows 0 and 2 show a heading and row 1 does not.
        val firstOfDay = position == 0 || formatDate(items[position - 1].dateCreated, true) != day
        holder.day.text = day
        holder.day.visibility = if (firstOfDay) View.VISIBLE else View.GONE
        holder.message.text = item.message
        holder.message.setTypeface(null, if (item.readFlag) Typeface.NORMAL else Typeface.BOLD)
        holder.time.text = formatDate(item.dateCreated, false)
        // INVISIBLE rather than GONE keeps the space the marker takes up when the row is read.
        holder.unread.visibility = if (item.readFlag) View.INVISIBLE else View.VISIBLE
        holder.itemView.setBackgroundColor(rowColor)
        listOf(holder.day, holder.message, holder.time).forEach { it.setTextColor(textColor) }
        holder.unread.setBackgroundColor(accentColor)
        holder.divider.setBackgroundColor(dividerColor)
        // The listener captures this bind's item, so a recycled row reports the notification it
        // currently shows.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val day: TextView = view.findViewById(R.id.notification_day)
        val unread: View = view.findViewById(R.id.notification_unread)
        val message: TextView = view.findViewById(R.id.notification_message)
        val time: TextView = view.findViewById(R.id.notification_time)
        val divider: View = view.findViewById(R.id.notification_divider)
    }
}
