/*
 * Shows each contact value in a ThingDetailRow, with the label on top and the value below, both
 * drawn in the one text color given to setTextColor. setTextColor rebinds every row. A tap passes
 * the value and its label to onClick.
 */
package app.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.models.Rtm

/** A person's contact values (the person screen): each value under its label; a tap hands it on with its label. */
class ContactValueAdapter(
    private val thingId: Long?,
    private val rtms: List<Rtm>,
    private val onClick: (Rtm, String?) -> Any?,
) : RecyclerView.Adapter<ThingDetailRow>() {
    private var textColor = 0

    fun setTextColor(color: Int) {
        textColor = color
        notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemCount() = rtms.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ThingDetailRow(parent)

    override fun onBindViewHolder(holder: ThingDetailRow, position: Int) {
        val rtm = rtms[position]
        holder.bind(rtm.label, rtm.value, textColor, textColor) { onClick(rtm, rtm.label) }
    }
}
