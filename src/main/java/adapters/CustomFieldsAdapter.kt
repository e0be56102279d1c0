/*
 * Builds its rows in code, a label above a value. submitValues and applyColors each rebind every
 * row, so they may be called in either order. Until applyColors runs, the colour fields keep their
 * defaults.
 */
package adapters

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.models.CustomFieldValue
import util.dpToPx

/** A session's custom fields: label over value; a field with a link opens it through [onLink]. */
class CustomFieldsAdapter(
    private val onLink: (String?, String?) -> Any?,
) : RecyclerView.Adapter<CustomFieldsAdapter.Holder>() {

    class Holder(val row: LinearLayout, val label: TextView, val value: TextView) : RecyclerView.ViewHolder(row)

    private var values: List<CustomFieldValue> = emptyList()
    private var titleColor = 0xFF212121.toInt()
    private var textColor = 0xFF212121.toInt()
    private var linkColor = 0xFF1565C0.toInt()
    private var backgroundColor = 0xFFFFFFFF.toInt()

    fun submitValues(values: List<CustomFieldValue>?) {
        /**
         * A null list shows no rows.
         */
        this.values = values.orEmpty()
        notifyDataSetChanged()
    }

    fun applyColors(titleColor: Int, textColor: Int, linkColor: Int, backgroundColor: Int) {
        this.titleColor = titleColor
        this.textColor = textColor
        this.linkColor = linkColor
        this.backgroundColor = backgroundColor
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val label = TextView(context).apply { textSize = 13f }
        val value = TextView(context).apply { textSize = 15f }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(0, dpToPx(8), 0, dpToPx(8))
            addView(label)
            addView(value)
        }
        return Holder(row, label, value)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val field = values[position]
        holder.label.text = field.label
        holder.label.setTextColor(titleColor)
        holder.value.text = field.value
        // The link colour marks exactly the rows whose tap does something, using the same
        // non-blank url test as the listener.
        holder.value.setTextColor(if (field.url.isNullOrBlank()) textColor else linkColor)
        holder.row.setBackgroundColor(backgroundColor)
        // Every row gets a listener, but a row without a url ignores taps; a linked row passes
        // both its url and its label.
        holder.row.setOnClickListener { if (!field.url.isNullOrBlank()) onLink(field.url, field.label) }
    }

    override fun getItemCount() = values.size
}
