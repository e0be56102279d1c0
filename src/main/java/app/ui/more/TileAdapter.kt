/*
 * Lists the event's extension tiles. Tiles come in through submitTiles and colours through
 * setColors, and each of these calls rebinds every row. Until setColors is called, rows keep the
 * colours their layout gives them.
 */
package app.ui.more

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.connectivity.ImageLoader
import app.container.ExtensionEntity
import com.zenredor.R

/** The event's extension tiles in the "more" tab; a tap hands the tile to [onClick]. */
class TileAdapter(private val onClick: (ExtensionEntity) -> Unit) : RecyclerView.Adapter<TileAdapter.TileHolder>() {

    private val tiles = mutableListOf<ExtensionEntity>()
    /**
     * Null until setColors is called. Both are set together, so they are either both null or both
     * set.
     */
    private var background: Int? = null
    private var textColor: Int? = null

    fun submitTiles(items: ArrayList<ExtensionEntity>) {
        tiles.clear()
        tiles.addAll(items)
        notifyDataSetChanged()
    }

    fun setColors(background: Int, textColor: Int) {
        this.background = background
        this.textColor = textColor
        notifyDataSetChanged()
    }

    override fun getItemCount() = tiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TileHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.more_tile, parent, false)
    )

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        val tile = tiles[position]
        holder.title.text = tile.title
        ImageLoader.loadImage(holder.icon, tile.iconUrl)
        // Applied only once set. Before that, a recycled row keeps whatever tint its layout gave
        // it.
        background?.let { holder.itemView.backgroundTintList = ColorStateList.valueOf(it) }
        textColor?.let {
            holder.title.setTextColor(it)
            // The text colour also filters the icon, so the title and icon match.
            holder.icon.setColorFilter(it)
        }
        // The listener captures this tile, and rebinding a recycled row replaces it.
        holder.itemView.setOnClickListener { onClick(tile) }
    }

    class TileHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.tile_icon)
        val title: TextView = view.findViewById(R.id.tile_title)
    }
}
