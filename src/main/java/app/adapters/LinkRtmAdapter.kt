/*
 * Shows each link in a ThingDetailRow, with the heading in the primary color and the description
 * in the text color; setColors stores both and rebinds every row.
 */
package app.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.models.LinkRtm

/** A person's links (the person screen): each title over its description; a tap opens it under its title. */
class LinkRtmAdapter(
    private val links: List<LinkRtm>,
    private val onClick: (LinkRtm, String?) -> Any?,
) : RecyclerView.Adapter<ThingDetailRow>() {
    private var primaryColor = 0
    private var textColor = 0

    fun setColors(primary: Int, text: Int) {
        primaryColor = primary
        textColor = text
        notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemCount() = links.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ThingDetailRow(parent)

    override fun onBindViewHolder(holder: ThingDetailRow, position: Int) {
        val link = links[position]
        // A link without a title shows its URL as the heading, while onClick still gets the title,
        // which is then null.
        holder.bind(link.title ?: link.url, link.description, primaryColor, textColor) { onClick(link, link.title) }
    }
}
