/*
 * Binds one list row: a title always shown, and a detail line hidden when blank; tapping anywhere
 * on the row calls the caller's callback. Each bind sets the text, colours, visibility and
 * listener again, because RecyclerView reuses holders.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenredor.R

/** A row of the person screen's lists (thing_detail_row): a title over a line of detail, tapped as a whole. */
class ThingDetailRow(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.thing_detail_row, parent, false)) {
    private val title: TextView = itemView.findViewById(R.id.row_title)
    private val detail: TextView = itemView.findViewById(R.id.row_detail)

    fun bind(title: String?, detail: String?, titleColor: Int, detailColor: Int, onClick: () -> Unit) {
        this.title.text = title
        this.title.setTextColor(titleColor)
        this.detail.text = detail
        this.detail.setTextColor(detailColor)
        // Both branches are needed because a reused holder keeps its last visibility. For example,
        // a row bound with detail "Speaker" and then with "" would otherwise keep showing the
        // line. Null, "" and spaces-only all hide it.
        this.detail.visibility = if (detail.isNullOrBlank()) View.GONE else View.VISIBLE
        // The listener is replaced on every bind, so a reused row calls only the latest onClick.
        itemView.setOnClickListener { onClick() }
    }
}
