/*
 * Shows each related thing's name in a ThingDetailRow, with the name in the text color from
 * setColors, and passes the relation to onClick on a tap. setColors rebinds every row so the new
 * color shows.
 */
package app.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.models.Relation

/** The things a person is related to (the person screen): each one's name; a tap opens it. */
class RelationAdapter(
    private val relations: List<Relation>,
    private val onClick: (Relation) -> Any?,
) : RecyclerView.Adapter<ThingDetailRow>() {
    private var textColor = 0

    fun setColors(primary: Int, secondary: Int, text: Int, accent: Int) {
        textColor = text
        notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemCount() = relations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ThingDetailRow(parent)

    override fun onBindViewHolder(holder: ThingDetailRow, position: Int) {
        val relation = relations[position]
        // null fills the second line, so each row shows the name only.
        holder.bind(relation.name, null, textColor, textColor) { onClick(relation) }
    }
}
