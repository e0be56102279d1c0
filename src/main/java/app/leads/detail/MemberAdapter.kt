/*
 * Feeds the list of mention candidates. submitList sets the full member list, and the Filter
 * narrows what is shown to names that contain the constraint, ignoring case. Every position-based
 * getter reads the shown list, so each one follows the latest filter result.
 */
package app.leads.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import at.intros.api.models.teams.TeamMember

/** The team members a note can mention, filtered by the name typed after "@"; a tap picks one. */
class MemberAdapter(private val onPick: (TeamMember) -> Unit) : BaseAdapter(), Filterable {

    private var members: List<TeamMember> = emptyList()
    /**
     * The filtered view of members. Every submitList resets it to the full list.
     */
    private var shown: List<TeamMember> = emptyList()

    fun submitList(list: List<TeamMember>) {
        members = list
        shown = list
        notifyDataSetChanged()
    }

    override fun getCount() = shown.size

    override fun getItem(position: Int) = shown[position]

    override fun getItemId(position: Int) = shown[position].userID.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when it is a TextView. Otherwise it inflates the platform's
        // single-line row.
        val view = convertView as? TextView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        val member = shown[position]
        view.text = member.name
        view.setOnClickListener { onPick(member) }
        return view
    }

    override fun getFilter() = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            // A null constraint keeps every member. For 'an', both 'Anna' and 'Jordan' stay.
            val found = members.filter { constraint == null || it.name.contains(constraint, ignoreCase = true) }
            values = found
            count = found.size
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Results that are missing or are not a list fall back to the full member list.
            shown = results?.values as? List<TeamMember> ?: members
            notifyDataSetChanged()
        }
    }
}
