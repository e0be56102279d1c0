/*
 * Shows paged users through user_list_item, binding the name, its first letter and the headline.
 * The colours are 0, which is transparent, until applyColors sets them and rebinds the loaded
 * rows. Rows are matched by id and redrawn when the User values differ.
 */
package ui.userlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.models.User
import com.zenredor.R

/** The people of a people list (user_list_item: initial, name, headline); a tap hands the person to [onClick]. */
class UserAdapter(private val onClick: (User) -> Any?) : PagingDataAdapter<User, UserAdapter.Holder>(DIFF) {

    private var backgroundColor = 0
    private var nameColor = 0
    private var subtitleColor = 0
    private var accentColor = 0

    fun applyColors(backgroundColor: Int, nameColor: Int, subtitleColor: Int, accentColor: Int) {
        this.backgroundColor = backgroundColor
        this.nameColor = nameColor
        this.subtitleColor = subtitleColor
        this.accentColor = accentColor
        // Rebinds the current rows so the colours change without reloading data.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.user_list_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Paging placeholders are null, and such a row keeps whatever it showed before.
        val user = getItem(position) ?: return
        holder.itemView.setBackgroundColor(backgroundColor)
        // "ana" gives "A"; a null or empty name gives an empty string.
        holder.initial.text = user.name?.firstOrNull()?.uppercase().orEmpty()
        holder.initial.setTextColor(accentColor)
        holder.name.text = user.name
        holder.name.setTextColor(nameColor)
        holder.headline.text = user.headline
        holder.headline.setTextColor(subtitleColor)
        // A null or blank headline is hidden so that it takes no space.
        holder.headline.visibility = if (user.headline.isNullOrBlank()) View.GONE else View.VISIBLE
        // The listener captures the user bound to the row most recently, so a recycled row reports
        // its current user.
        holder.itemView.setOnClickListener { onClick(user) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val initial: TextView = view.findViewById(R.id.user_initial)
        val name: TextView = view.findViewById(R.id.user_name)
        val headline: TextView = view.findViewById(R.id.user_headline)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<User>() {
            override fun areItemsTheSame(oldItem: User, newItem: User) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: User, newItem: User) = oldItem == newItem
        }
    }
}
