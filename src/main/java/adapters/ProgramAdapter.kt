/*
 * Subclasses supply only sectionOf, the header text; everything else lives here. When a banner
 * leads the list, offset is 1 and every step between adapter positions and items subtracts it;
 * otherwise it is 0. Headers are shown by comparing each item's section with the one before it, so
 * setItems must be given items already ordered by section. Row views are looked up by id in
 * item_program_session on every bind.
 */
package adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.parseColorOrDefault
import at.intros.api.models.AdLocation
import at.intros.api.models.BannerAdInfo
import at.intros.api.models.EventProgramItem
import com.zenredor.R
import com.zenredor.ui.main.other.bannerAd.BannerAdView
import datetime.TimeDateUseCase

/**
 * The event programme's sessions: a row per session under its section header (shown where the
 * section changes), the agenda's banner ad first when the list is not narrowed and one is placed.
 * A row opens the session; its button joins or leaves it ([onJoinClick] gets the current
 * attendance, the session and the row's position). Positions are the adapter's, banner included.
 */
abstract class ProgramAdapter(
    private val onClick: (EventProgramItem) -> Any?,
    private val onJoinClick: (Boolean, EventProgramItem, Int) -> Any?,
    private val isContributor: (EventProgramItem) -> Boolean,
    private val buttonText: String?,
    private val timeDateUseCase: TimeDateUseCase,
    private val isBookmarked: Boolean,
    private val getBanner: (AdLocation) -> BannerAdInfo?,
    private val trackBanner: (BannerAdInfo) -> Any?,
    private val openThing: (Long) -> Any?,
    private val openSession: (String) -> Any?,
    private val openUrl: (String, String) -> Any?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<EventProgramItem> = emptyList()
    private var showBanner = false
    /**
     * Defaults until setColors runs; onBindViewHolder reads them by index.
     */
    private var colors = intArrayOf(Color.WHITE, Color.BLACK, Color.LTGRAY, Color.DKGRAY, Color.LTGRAY, Color.BLACK)

    /** The section a session stands in (its time, or its day). */
    protected abstract fun sectionOf(item: EventProgramItem): String

    private val offset get() = if (showBanner) 1 else 0

    fun setItems(items: List<EventProgramItem>, isFiltered: Boolean) {
        this.items = items
        // The banner's presence is checked only here; a banner that appears or goes later changes
        // nothing until the next setItems.
        showBanner = !isFiltered && getBanner(AdLocation.EVENT_AGENDA) != null
        notifyDataSetChanged()
    }

    /** The session [item] at the adapter position [position] changed (e.g. joined); nothing when another list is shown by now. */
    fun updateItem(item: EventProgramItem, position: Int) {
        // With a banner, position 3 maps to item 2; a stale or out-of-range position gives null
        // from getOrNull and the call ends.
        val index = position - offset
        if (items.getOrNull(index)?.id != item.id) return
        // A changed copy replaces items, so the list passed to setItems is left as it was.
        items = items.toMutableList().also { it[index] = item }
        notifyItemChanged(position)
    }

    /** Rows' ground and text, section headers' ground and text, the button's ground and text. */
    fun setColors(background: Int, text: Int, sectionBackground: Int, sectionText: Int, highlight: Int, highlightText: Int) {
        colors = intArrayOf(background, text, sectionBackground, sectionText, highlight, highlightText)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size + offset

    /**
     * Only position 0, and only while a banner is shown, is the banner row.
     */
    override fun getItemViewType(position: Int) = if (position < offset) BANNER else SESSION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == BANNER) {
            object : RecyclerView.ViewHolder(BannerAdView(
                { getBanner(it) }, { trackBanner(it) }, { openThing(it) }, { openSession(it) }, { url, title -> openUrl(url, title) },
                parent.context,
            ).apply {
                setLocation(AdLocation.EVENT_AGENDA)
                contentDescription = context.getString(R.string.event_program_banner)
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}
        } else {
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_program_session, parent, false)) {}
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The banner row gets nothing here; its view was set up once in onCreateViewHolder.
        if (position < offset) return
        val item = items[position - offset]
        val view = holder.itemView
        val section = view.findViewById<TextView>(R.id.program_section)
        section.text = sectionOf(item)
        // Sections 09:00, 09:00, 10:30 put headers on the first and third session rows; the first
        // row after the banner always gets one.
        section.isVisible = position == offset || sectionOf(items[position - offset - 1]) != section.text
        section.setBackgroundColor(colors[2])
        section.setTextColor(colors[3])
        view.findViewById<View>(R.id.program_row).setBackgroundColor(colors[0])
        view.findViewById<View>(R.id.program_track_color).setBackgroundColor(item.color.parseColorOrDefault())
        view.findViewById<TextView>(R.id.program_time).apply {
            text = timeDateUseCase.formatSessionTime(item, false)
            setTextColor(colors[1])
        }
        view.findViewById<TextView>(R.id.program_name).apply {
            text = item.name
            setTextColor(colors[1])
        }
        view.findViewById<TextView>(R.id.program_location).apply {
            text = listOfNotNull(item.sessionLocation, item.sessionTrackName).joinToString(" · ")
            setTextColor(colors[1])
        }
        view.findViewById<TextView>(R.id.program_join).apply {
            // Sessions the user contributes to get no button.
            isVisible = !isContributor(item)
            // In bookmark mode the label reads saved or save by attendance. Otherwise attending
            // gives leave, and the rest get buttonText, falling back to the save string.
            text = when {
                isBookmarked -> context.getString(if (item.isAttending) R.string.event_program_saved else R.string.event_program_save)
                item.isAttending -> context.getString(R.string.event_program_leave)
                else -> buttonText ?: context.getString(R.string.event_program_save)
            }
            // Attending sessions take the header colours, the others the highlight pair.
            setBackgroundColor(if (item.isAttending) colors[2] else colors[4])
            setTextColor(if (item.isAttending) colors[3] else colors[5])
            // Passes attendance as bound and the position at tap time, which counts the banner as
            // updateItem expects.
            setOnClickListener { onJoinClick(item.isAttending, item, holder.bindingAdapterPosition) }
        }
        view.setOnClickListener { onClick(item) }
    }

    private companion object {
        /**
         * These are the view types that getItemViewType returns and onCreateViewHolder switches
         * on.
         */
        const val BANNER = 1
        const val SESSION = 0
    }
}
