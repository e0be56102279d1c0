/*
 * Lists a meeting option dialog's dates, times or locations in single-line text rows. Each item is
 * formatted by its runtime type, and the caller decides per position which row is selected. A tap
 * passes the item and its position to the callback for its type. setOptions replaces the whole
 * list and redraws every row.
 */
package options

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.models.Location
import at.intros.api.models.Timeslot
import at.intros.api.models.meeting.MeetingDate

/**
 * The rows of a meeting option dialog: dates, times or locations (by [optionType]); the chosen
 * one is in bold on the accent colour. A tap hands the option and its index on.
 */
class OptionsAdapter(
    private val optionType: String,
    private val accentColor: Int,
    private val textColor: Int,
    private val isLastSelected: (Int) -> Boolean,
    private val onLocationClicked: (Location, Int) -> Unit,
    private val onDateClicked: (MeetingDate, Int) -> Unit,
    private val onTimeClicked: (Timeslot, Int) -> Unit,
    private val getFormattedTime: (Timeslot) -> String,
    private val getFormattedMeetingDate: (MeetingDate) -> String,
) : RecyclerView.Adapter<OptionsAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Untyped so one adapter serves all three kinds. Items of any other type show toString() and
     * ignore taps.
     */
    private var options: List<Any> = emptyList()

    fun setOptions(options: List<Any>) {
        this.options = options
        /**
         * Redraws every row, which also repaints the selection, since isLastSelected is only asked
         * at bind time.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount() = options.size

    /**
     * The cast relies on simple_list_item_1's root view being a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.text) {
        val option = options[position]
        text = when (option) {
            is MeetingDate -> getFormattedMeetingDate(option)
            is Timeslot -> getFormattedTime(option)
            is Location -> option.locationName
            else -> option.toString()
        }
        // Selection is not stored here. When it changes, the caller must trigger a rebind, e.g.
        // through setOptions, for the bold and colour to move.
        val selected = isLastSelected(position)
        setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        setTextColor(if (selected) accentColor else textColor)
        // Set again on every bind because holders are reused. The listener captures this bind's
        // item and position.
        setOnClickListener {
            // There is no else branch, so a tap on an item of another type does nothing.
            when (option) {
                is MeetingDate -> onDateClicked(option, position)
                is Timeslot -> onTimeClicked(option, position)
                is Location -> onLocationClicked(option, position)
            }
        }
    }
}
