/*
 * Inflates meeting_item for each ScheduleItem and decides only which of its buttons show; what
 * each button does is left to the callbacks. Visibility follows the item's status strings,
 * hasEnded and isRecommended, plus the isCurrentUser and isMeetingVisible callbacks. It is
 * recomputed on every bind because holders are reused. updateMeetings replaces the list and
 * rebinds all rows. The rating callbacks receive a function that hides the rating row of the
 * holder they came from.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.models.ScheduleItem
import badges.MeetingCounts
import com.zenredor.R
import datetime.TimeDateUseCase

/**
 * The schedule's meetings and sessions. A pending meeting offers accept and decline to the
 * invitee and reschedule and decline to the requestor; an accepted one can be rescheduled; a
 * recommended one can be added or skipped; a past one without the user's rating offers the three
 * rating buttons, which hide once a rating is given.
 */
class MeetingAdapter(
    private val timeDateUseCase: TimeDateUseCase,
    private val onMeetingClicked: (ScheduleItem) -> Any?,
    private val isRead: (ScheduleItem) -> Boolean,
    private val isCurrentUser: (String) -> Boolean,
    private val onAcceptMeetingClicked: (ScheduleItem) -> Unit,
    private val onDeclineMeetingClicked: (ScheduleItem) -> Unit,
    private val onRescheduleMeetingClicked: (ScheduleItem) -> Unit,
    private val onRecommendedAddClicked: (ScheduleItem) -> Unit,
    private val onRecommendedSkipClicked: (ScheduleItem) -> Unit,
    private val onRatingGoodClicked: (ScheduleItem, () -> Unit) -> Unit,
    private val onRatingBadClicked: (ScheduleItem, () -> Unit) -> Unit,
    private val onRatingNoMeetingClicked: (ScheduleItem, () -> Unit) -> Unit,
    private val isMeetingVisible: (ScheduleItem) -> Boolean,
) : RecyclerView.Adapter<MeetingAdapter.Holder>() {

    private var items: List<ScheduleItem> = emptyList()
    private var badge: MeetingCounts? = null
    /**
     * 0 is a fully transparent colour until applyColors sets one.
     */
    private var cardBackground = 0
    private var textColor = 0xFF000000.toInt()
    private var badgeColor = 0xFF000000.toInt()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.meeting_item_title)
        val time: TextView = view.findViewById(R.id.meeting_item_time)
        val location: TextView = view.findViewById(R.id.meeting_item_location)
        val status: TextView = view.findViewById(R.id.meeting_item_status)
        val accept: View = view.findViewById(R.id.meeting_item_accept)
        val decline: View = view.findViewById(R.id.meeting_item_decline)
        val reschedule: View = view.findViewById(R.id.meeting_item_reschedule)
        val add: View = view.findViewById(R.id.meeting_item_add)
        val skip: View = view.findViewById(R.id.meeting_item_skip)
        val rating: View = view.findViewById(R.id.meeting_item_rating)
        val good: View = view.findViewById(R.id.meeting_item_rate_good)
        val bad: View = view.findViewById(R.id.meeting_item_rate_bad)
        val none: View = view.findViewById(R.id.meeting_item_rate_none)
    }

    fun updateMeetings(list: List<ScheduleItem>) {
        items = list
        notifyDataSetChanged()
    }

    fun updateBadge(badgeInfo: MeetingCounts) {
        badge = badgeInfo
    }

    fun applyColors(
        background: Int, cardBackground: Int, cardBorder: Int, cardBadge: Int,
        isCard: Boolean, isInPerson: Boolean, isHybrid: Boolean, isVirtual: Boolean, hasBorder: Boolean,
    ) {
        this.cardBackground = cardBackground
        badgeColor = cardBadge
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.meeting_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder) {
        val item = items[position]
        // Set on every bind, since a recycled holder keeps its last colours.
        itemView.setBackgroundColor(cardBackground)
        title.text = item.title
        time.text = timeDateUseCase.formatDateTime(item.dateStart)
        location.text = item.location
        // Sessions show the meeting_session string in place of a status.
        status.text = if (item.isMeeting) item.status else itemView.context.getString(R.string.meeting_session)
        status.setTextColor(badgeColor)
        // Unread items are bold, read ones are normal weight.
        title.setTypeface(null, if (isRead(item)) android.graphics.Typeface.NORMAL else android.graphics.Typeface.BOLD)
        // Sessions and ended meetings get no accept, decline or reschedule buttons.
        val open = item.isMeeting && !item.hasEnded()
        val pending = open && item.status == "pending"
        // A null requestorId counts as not the user, so the user is treated as the invitee.
        val requestor = item.requestorId?.let(isCurrentUser) == true
        accept.isVisible = pending && !requestor
        decline.isVisible = pending
        // && binds before ||. An open pending meeting the user requested shows decline and
        // reschedule; one the user was invited to shows accept and decline. An open accepted
        // meeting shows only reschedule.
        reschedule.isVisible = pending && requestor || open && item.status == "accepted"
        add.isVisible = item.isRecommended
        skip.isVisible = item.isRecommended
        // Also covers ended sessions, as isMeeting is not tested; an ended declined meeting gets
        // no rating.
        rating.isVisible = item.hasEnded() && !item.isRecommended && item.status != "declined" && !isMeetingVisible(item)
        // Hides the row only on screen; the next bind shows it again unless isMeetingVisible
        // returns true for the item by then.
        val hideRating = { rating.isVisible = false }
        // Listeners are set anew on each bind so they act on the item now bound.
        itemView.setOnClickListener { onMeetingClicked(item) }
        accept.setOnClickListener { onAcceptMeetingClicked(item) }
        decline.setOnClickListener { onDeclineMeetingClicked(item) }
        reschedule.setOnClickListener { onRescheduleMeetingClicked(item) }
        add.setOnClickListener { onRecommendedAddClicked(item) }
        skip.setOnClickListener { onRecommendedSkipClicked(item) }
        good.setOnClickListener { onRatingGoodClicked(item, hideRating) }
        bad.setOnClickListener { onRatingBadClicked(item, hideRating) }
        none.setOnClickListener { onRatingNoMeetingClicked(item, hideRating) }
    }
}
