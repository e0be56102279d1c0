/*
 * Builds each row in code, a vertical LinearLayout with the name above the detail, and binds it
 * from things, the list given at construction; no method here replaces that list. A null list
 * shows no rows.
 */
package adapters

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.models.User
import util.dpToPx

/**
 * The people of one session role (e.g. its speakers): each row shows the person's name, headline
 * and [roleType]; a tap hands the person's id to [onClick].
 */
class ContributorsAdapter(
    private val roleType: String?,
    private val titleColor: Int,
    private val dividerColor: Int,
    private val textColor: Int,
    private val linkColor: Int,
    private val rowDividerColor: Int,
    private val onClick: (Long?) -> Unit,
    private val things: List<User>?,
) : RecyclerView.Adapter<ContributorsAdapter.Holder>() {

    class Holder(val row: LinearLayout, val name: TextView, val detail: TextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val name = TextView(context).apply { textSize = 15f }
        val detail = TextView(context).apply { textSize = 13f }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8))
            addView(name)
            addView(detail)
        }
        return Holder(row, name, detail)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // With a null list getItemCount is 0 and no row is bound; the return only satisfies the
        // null check.
        val user = things?.get(position) ?: return
        holder.name.text = user.name
        holder.name.setTextColor(linkColor)
        // Nulls and blanks are dropped: headline "CTO" and roleType "Speaker" give "CTO ·
        // Speaker", a blank headline gives "Speaker", and neither gives an empty line.
        holder.detail.text = listOfNotNull(user.headline, roleType).filter { it.isNotBlank() }.joinToString(" · ")
        holder.detail.setTextColor(textColor)
        // The id may be null and is passed on as it is.
        holder.row.setOnClickListener { onClick(user.id) }
    }

    override fun getItemCount() = things?.size ?: 0
}
