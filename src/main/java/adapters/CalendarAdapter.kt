/*
 * Holds the strip's dates and the index of the chosen day. setDates replaces the list and rebinds
 * all cells; selectPosition rebinds just the old and new chosen cells. A tap only reports its
 * position through onClick, so the host must call selectPosition itself for the highlight to move.
 */
package adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenredor.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The event programme's date strip: one cell per day (weekday and day of month); the chosen day
 * on [activeBackgroundColor], the others in [textColor]. A tap hands its position to [onClick].
 */
class CalendarAdapter(
    private val activeBackgroundColor: Int,
    private val textColor: Int,
    private val onClick: (Int) -> Any?,
) : RecyclerView.Adapter<CalendarAdapter.Holder>() {

    private var dates: List<Date> = emptyList()
    /**
     * -1 means no day is chosen; it lies outside dates.indices, so selectPosition never notifies
     * it.
     */
    private var selected = -1
    /**
     * Gives English names whatever the device language, over two lines, e.g. "Mon\n3 Jun".
     */
    private val format = SimpleDateFormat("EEE\nd MMM", Locale.ENGLISH)

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setDates(dates: List<Date>) {
        // The chosen index is kept, so the same position stays highlighted in the new list.
        this.dates = dates
        notifyDataSetChanged()
    }

    /** The position of the day [date] (-1 when it is not in the strip). */
    fun positionOf(date: Date): Int = dates.indexOf(date)

    fun dateAt(position: Int): Date = dates[position]

    fun selectPosition(position: Int) {
        val previous = selected
        selected = position
        if (previous in dates.indices) notifyItemChanged(previous)
        if (position in dates.indices) notifyItemChanged(position)
    }

    override fun getItemCount() = dates.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_date, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.text) {
        text = format.format(dates[position])
        val active = position == selected
        setBackgroundColor(if (active) activeBackgroundColor else Color.TRANSPARENT)
        setTextColor(if (active) Color.WHITE else textColor)
        isSelected = active
        // The position is read at tap time, so it stays right after items move.
        setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }
}
