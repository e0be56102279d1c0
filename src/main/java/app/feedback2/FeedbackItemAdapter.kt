/*
 * Shows a list of ExtendedFeedbackItem labels and reports which one is tapped. setItems replaces
 * the whole list and redraws every row. Each holder sets its font once when it is created, and
 * then bind sets the text, click handler and colours on every bind. The adapter stores no
 * selection: bind asks isFeedbackItemSelected each time, so a change in selection only shows after
 * the rows are bound again.
 */
package app.feedback2

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.FeedbackItemBinding
import app.ui.applyTypeface
import app.ui.layoutInflater
import app.ui.styleLabel
import at.intros.api.models.ExtendedFeedbackItem
import com.zenredor.App

class FeedbackItemAdapter(
    private val selectedColor: Int,
    private val textColor: Int,
    private val onExtendedFeedbackClicked: (ExtendedFeedbackItem) -> Unit,
    private val isFeedbackItemSelected: (ExtendedFeedbackItem) -> Boolean
) : RecyclerView.Adapter<FeedbackItemAdapter.ItemViewHolder>() {

    /**
     * The adapter's own list, filled by copying in setItems, so later changes to the caller's list
     * do not reach the rows.
     */
    private val items = ArrayList<ExtendedFeedbackItem>()

    fun setItems(extendedFeedbackItems: List<ExtendedFeedbackItem>) {
        items.clear()
        items.addAll(extendedFeedbackItems)
        // A full redraw, because the list is replaced wholesale with no per-item diff.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = FeedbackItemBinding.inflate(parent.layoutInflater(), parent, false)
        return ItemViewHolder(binding, onExtendedFeedbackClicked, isFeedbackItemSelected)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Inner, so bind can read the adapter's textColor and selectedColor.
     */
    inner class ItemViewHolder(
        private val binding: FeedbackItemBinding,
        private val onExtendedFeedbackClicked: (ExtendedFeedbackItem) -> Unit,
        private val isFeedbackItemSelected: (ExtendedFeedbackItem) -> Boolean
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            val app = App.requireInstance()
            applyTypeface(app.latoBold, binding.itemLabel)
        }

        fun bind(item: ExtendedFeedbackItem): TextView {
            binding.itemLabel.text = item.label
            // Set on every bind, so a recycled holder reports its current item and not the one it
            // showed before.
            binding.root.setOnClickListener {
                onExtendedFeedbackClicked(item)
            }
            binding.itemLabel.setTextColor(textColor)

            // selectedColor is always passed first, and the second colour is selectedColor only
            // for a selected item and null otherwise.
            binding.itemLabel.styleLabel(
                selectedColor,
                if (isFeedbackItemSelected(item)) selectedColor else null,
                0.7F,
            )
            // The returned label is not used by onBindViewHolder.
            return binding.itemLabel
        }
    }
}
