/*
 * Wraps an AsyncPagingDataDiffer in a plain RecyclerView adapter so that an optional banner row
 * can sit at position 0, ahead of the paged entries. Every diff callback and every bind shifts
 * positions by offset, which is 1 while a banner is held and 0 otherwise. The banner is fetched on
 * a submitData that finds none. Entry rows are two-line vertical layouts coloured from a six-slot
 * array that setColors replaces.
 */
package app.list

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.translations.ListLabels
import at.intros.api.models.AdLocation
import at.intros.api.models.BannerAdInfo
import at.intros.api.models.NativeListModel
import com.zenredor.ui.main.other.bannerAd.BannerAdView

/**
 * The native list's rows: the list's banner ad first when there is one, then a header, a person or
 * exhibitor (featured ones marked), the add row. A tap on an entry or the banner opens it. The rows
 * are paged ([submitData]); positions are the adapter's, banner included.
 */
class NativeListAdapter(
    private val translations: ListLabels?,
    private val isExhibitorList: Boolean,
    private val hasActiveFilters: Boolean,
    private val bannerAd: (AdLocation) -> BannerAdInfo?,
    private val onBannerClick: (BannerAdInfo) -> Any?,
    private val openThing: (Long) -> Any?,
    private val openSession: (String) -> Any?,
    private val openUrl: (String, String) -> Any?,
    private val onItemClick: (NativeListModel.NativeListUser) -> Any?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The banner shown as the first row, asked for with the first data (which tracks its impression). */
    private var banner: BannerAdInfo? = null
    private val offset get() = if (banner != null) 1 else 0
    /**
     * The differ reports positions within the paged list, and each one is moved down by offset
     * before notifying. With a banner, 20 entries inserted at 0 become notifyItemRangeInserted(1,
     * 20).
     */
    private val differ = AsyncPagingDataDiffer(DIFF, object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset, count)
        override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset, count)
        override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset, toPosition + offset)
        override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + offset, count, payload)
    })
    val loadStateFlow get() = differ.loadStateFlow

    suspend fun submitData(pagingData: PagingData<NativeListModel>) {
        // This is only tried while no banner is held. Once a banner is taken it is kept, and its
        // row is announced at position 0 before the data is diffed. If bannerAd returns null, it
        // is asked again on the next submitData.
        if (banner == null) banner = bannerAd(AdLocation.LISTS)?.also { notifyItemInserted(0) }
        differ.submitData(pagingData)
    }

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) = differ.addLoadStateListener(listener)

    /** The list's entries, without the banner. */
    fun snapshot() = differ.snapshot()

    /**
     * Defaults are black for texts and marks and white for the list and row backgrounds (slots 2
     * and 3).
     */
    private var colors = IntArray(6) { Color.BLACK }.apply { this[2] = Color.WHITE; this[3] = Color.WHITE }

    /** Title, subtitle, list background, row background, featured mark and detail colours. */
    fun setColors(title: Int, subtitle: Int, background: Int, itemBackground: Int, highlight: Int, detail: Int) {
        colors = intArrayOf(title, subtitle, background, itemBackground, highlight, detail)
        notifyDataSetChanged()
    }

    /** Empties the list until the next data arrives. */
    fun clearItems(lifecycle: Lifecycle) = differ.submitData(lifecycle, PagingData.empty())

    /**
     * For 20 loaded entries and a banner, this is 21.
     */
    override fun getItemCount() = differ.itemCount + offset

    override fun getItemViewType(position: Int) = if (position < offset) BANNER else ENTRY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == BANNER) {
        object : RecyclerView.ViewHolder(BannerAdView(
            { banner }, { onBannerClick(it) }, { openThing(it) }, { openSession(it) }, { url, title -> openUrl(url, title) },
            parent.context,
        ).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}
    } else Holder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        // Padding is given in pixels, not dp.
        setPadding(32, 24, 32, 24)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Child order matters: Holder reads the title from child 0 and the subtitle from child 1.
        addView(TextView(context).apply { setTypeface(typeface, Typeface.BOLD) })
        addView(TextView(context))
    })

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Nothing is bound into the banner's holder here.
        if (holder !is Holder) return
        // Maps the adapter position back to the differ's position. getItem also tells the differ
        // which position is in use, and that drives the loading of further pages.
        val item = differ.getItem(position - offset)
        // Colours are set on every bind because a holder may be recycled between featured and
        // plain rows.
        holder.itemView.setBackgroundColor(colors[3])
        holder.title.setTextColor(colors[0])
        holder.subtitle.setTextColor(colors[1])
        when (item) {
            is NativeListModel.NativeListUser -> {
                holder.title.text = item.name
                // A missing headline or company is dropped, so a headline with no company shows
                // alone, without a separator.
                holder.subtitle.text = listOfNotNull(item.headline, item.companyName).joinToString(" · ")
                if (item.isFeaturedThing) {
                    holder.itemView.setBackgroundColor(colors[4])
                    holder.title.setTextColor(colors[5])
                    holder.subtitle.setTextColor(colors[5])
                }
                holder.itemView.setOnClickListener { onItemClick(item) }
            }
            is NativeListModel.NativeListHeader -> {
                holder.title.text = item.title
                holder.subtitle.text = ""
                // Clearing the listener stops a recycled holder from keeping an earlier user's
                // click.
                holder.itemView.setOnClickListener(null)
            }
            else -> {
                holder.title.text = "+"
                holder.subtitle.text = ""
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    class Holder(view: LinearLayout) : RecyclerView.ViewHolder(view) {
        val title = view.getChildAt(0) as TextView
        val subtitle = view.getChildAt(1) as TextView
    }

    private companion object {
        const val BANNER = 1
        const val ENTRY = 0
        val DIFF = object : DiffUtil.ItemCallback<NativeListModel>() {
            override fun areItemsTheSame(oldItem: NativeListModel, newItem: NativeListModel) =
                if (oldItem is NativeListModel.NativeListUser && newItem is NativeListModel.NativeListUser)
                    // When a user's featured flag flips, the user counts as a different item, so
                    // the row is removed and inserted again rather than changed.
                    oldItem.id == newItem.id && oldItem.isFeaturedThing == newItem.isFeaturedThing
                else oldItem == newItem

            // Uses identity, not equality: an equal entry loaded again as a new object still
            // counts as changed and is rebound.
            override fun areContentsTheSame(oldItem: NativeListModel, newItem: NativeListModel) = oldItem === newItem
        }
    }
}
