package app.list

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.translations.Translations
import at.intros.api.models.AdLocation
import at.intros.api.models.BannerAdInfo
import at.intros.api.models.NativeListModel

/**
 * The native list's rows: a header, a person or exhibitor (featured ones marked), the add row. A tap on
 * an entry opens it.
 */
class NativeListAdapter(
    private val translations: Translations?,
    private val isExhibitorList: Boolean,
    private val hasActiveFilters: Boolean,
    private val bannerAd: (AdLocation) -> BannerAdInfo?,
    private val onBannerClick: (BannerAdInfo) -> Any?,
    private val openThing: (Long) -> Any?,
    private val openSession: (String) -> Any?,
    private val openUrl: (String, String) -> Any?,
    private val onItemClick: (NativeListModel.NativeListUser) -> Any?,
) : PagingDataAdapter<NativeListModel, NativeListAdapter.Holder>(DIFF) {
    private var colors = IntArray(6) { 0xFF000000.toInt() }.apply { this[2] = -1; this[3] = -1 }

    /** Title, subtitle, list background, row background, featured mark and detail colours. */
    fun setColors(title: Int, subtitle: Int, background: Int, itemBackground: Int, highlight: Int, detail: Int) {
        colors = intArrayOf(title, subtitle, background, itemBackground, highlight, detail)
        notifyDataSetChanged()
    }

    /** Empties the list until the next data arrives. */
    fun clearItems(lifecycle: Lifecycle) = submitData(lifecycle, PagingData.empty())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(32, 24, 32, 24)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(TextView(context).apply { setTypeface(typeface, Typeface.BOLD) })
        addView(TextView(context))
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.itemView.setBackgroundColor(colors[3])
        holder.title.setTextColor(colors[0])
        holder.subtitle.setTextColor(colors[1])
        when (item) {
            is NativeListModel.NativeListUser -> {
                holder.title.text = item.name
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
        val DIFF = object : DiffUtil.ItemCallback<NativeListModel>() {
            override fun areItemsTheSame(oldItem: NativeListModel, newItem: NativeListModel) =
                if (oldItem is NativeListModel.NativeListUser && newItem is NativeListModel.NativeListUser)
                    oldItem.id == newItem.id && oldItem.isFeaturedThing == newItem.isFeaturedThing
                else oldItem == newItem

            override fun areContentsTheSame(oldItem: NativeListModel, newItem: NativeListModel) = oldItem === newItem
        }
    }
}
