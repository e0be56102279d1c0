/*
 * Shows feed items in a RecyclerView through ListAdapter, which diffs each new list against the
 * old one. Items of one block must be adjacent, because binding compares each item's block id with
 * the one before it to decide where a header appears. Colours and labels are kept in the adapter
 * and pushed to every current row by setColors and setBadge. The click lambdas and the time
 * formatter come from the caller.
 */
package blocks

import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.badge.Labels
import com.zenredor.R
import com.zenredor.database.entity.userfeed.UserFeedBlockItemEntity

/**
 * The home feed's items, grouped by block: the first item of a block carries the block's header
 * (its title and its action, which calls onBlockClick with the action's parameters); tapping an
 * item calls onBlockItemClick. Items with a start time show it as formatTime gives it.
 */
class BlockAdapter(
    private val onBlockClick: (String?, String?, String?, String?, String?, String?, Long?, Int?) -> Unit,
    private val onBlockItemClick: (UserFeedBlockItemEntity) -> Unit,
    private val formatTime: (UserFeedBlockItemEntity) -> Spannable,
) : ListAdapter<UserFeedBlockItemEntity, BlockAdapter.ItemHolder>(DIFF) {

    /**
     * Null until setColors runs; while these are null, the colour calls in onBindViewHolder are
     * skipped.
     */
    private var backgroundColor: Int? = null
    private var textColor: Int? = null
    private var surfaceColor: Int? = null
    private var badgeInfo: Labels? = null

    fun setColors(backgroundColor: Int, textColor: Int, surfaceColor: Int) {
        this.backgroundColor = backgroundColor
        this.textColor = textColor
        this.surfaceColor = surfaceColor
        // Rebinds every current row so the new colours show at once, since the items themselves
        // have not changed and the diff would not redraw them.
        notifyItemRangeChanged(0, itemCount)
    }

    /** The labels; a block action without its own title shows the "show all" label. */
    fun setBadge(badgeInfo: Labels?) {
        this.badgeInfo = badgeInfo
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_feed_item, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = getItem(position)
        // A header shows only where the block id changes. For example, block ids 7, 7, 9 put
        // headers on positions 0 and 2; a block split by another block gets a second header.
        val firstOfBlock = position == 0 || getItem(position - 1).blockId != item.blockId
        holder.header.visibility = if (firstOfBlock && item.blockTitle != null) View.VISIBLE else View.GONE
        holder.blockTitle.text = item.blockTitle
        holder.blockAction.visibility = if (item.actionType != null) View.VISIBLE else View.GONE
        // The item's own action title wins. Without it, the label from setBadge is used, and with
        // neither the text is empty.
        holder.blockAction.text = item.actionTitle ?: badgeInfo?.feedShowAllLabel
        // Each bind sets a new listener that captures this row's item, so a recycled view never
        // reports the item it showed before.
        holder.blockAction.setOnClickListener {
            onBlockClick(item.actionType, item.actionValue, item.actionStatus, item.actionUrl, item.actionCode, item.actionTitle, item.blockId, item.eventId)
        }
        holder.title.text = item.title
        holder.subtitle.text = item.subtitle
        holder.subtitle.visibility = if (item.subtitle.isNullOrBlank()) View.GONE else View.VISIBLE
        val time = formatTime(item)
        holder.time.text = time
        // formatTime decides whether a time shows: an empty Spannable hides the view.
        holder.time.visibility = if (time.isEmpty()) View.GONE else View.VISIBLE
        holder.card.setOnClickListener { onBlockItemClick(item) }
        surfaceColor?.let { holder.card.setBackgroundColor(it) }
        // The block's header stands on the feed's ground (the background colour), so it takes the cards' colour.
        surfaceColor?.let { color -> listOf(holder.blockTitle, holder.blockAction).forEach { it.setTextColor(color) } }
        textColor?.let { color -> listOf(holder.title, holder.subtitle, holder.time).forEach { it.setTextColor(color) } }
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val header: View = view.findViewById(R.id.block_header)
        val blockTitle: TextView = view.findViewById(R.id.block_title)
        val blockAction: TextView = view.findViewById(R.id.block_action)
        val card: View = view.findViewById(R.id.item_card)
        val title: TextView = view.findViewById(R.id.item_title)
        val subtitle: TextView = view.findViewById(R.id.item_subtitle)
        val time: TextView = view.findViewById(R.id.item_time)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<UserFeedBlockItemEntity>() {
            // Items count as the same only when both type and id match, so equal ids of different
            // types stay separate rows. Content changes are found with equals.
            override fun areItemsTheSame(a: UserFeedBlockItemEntity, b: UserFeedBlockItemEntity) = a.type == b.type && a.id == b.id
            override fun areContentsTheSame(a: UserFeedBlockItemEntity, b: UserFeedBlockItemEntity) = a == b
        }
    }
}
