/*
 * Turns each meeting into a ThingDetailRow, with a time line over a status-and-location line,
 * using the caller's formatters and texts; setTextColor rebinds every row.
 */
package app.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.models.meeting.Meeting
import java.util.TimeZone

/**
 * A person's meetings with the user (the person screen): each meeting's time over its status and
 * location; a tap opens it. The time shows in the meeting's zone once the event is ready, else as
 * date and time on this device.
 */
class MeetingAdapter(
    private val meetings: List<Meeting>,
    private val onClick: (Meeting) -> Any?,
    private val isRequestor: (Int?) -> Boolean,
    private val formatTime: (Long, String?) -> String,
    private val formatDate: (Long, String) -> String,
    private val pendingText: String?,
    private val acceptedText: String?,
    private val declinedText: String?,
    private val cancelledText: String?,
    private val requestedText: String?,
    private val locationText: String?,
    private val containerReady: Boolean,
) : RecyclerView.Adapter<ThingDetailRow>() {
    private var textColor = 0

    fun setTextColor(color: Int) {
        textColor = color
        notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemCount() = meetings.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ThingDetailRow(parent)

    override fun onBindViewHolder(holder: ThingDetailRow, position: Int) {
        val meeting = meetings[position]
        val start = meeting.dateStart ?: 0L
        // Once the event is ready, formatDate gets the meeting's zone or, lacking one, the
        // device's default zone id; before that, formatTime gets no zone, and a missing start is
        // formatted as 0.
        val time = if (containerReady) formatDate(start, meeting.timezone ?: TimeZone.getDefault().id) else formatTime(start, null)
        // The first match wins: declined, then accepted, then cancelled in any letter case. Only a
        // meeting that is none of these reaches isRequestor, which picks the pending text when
        // true and the requested text otherwise.
        val status = when {
            meeting.isDeclined() -> declinedText
            meeting.isAccepted() -> acceptedText
            meeting.status.equals("cancelled", ignoreCase = true) -> cancelledText
            // A requestorId that is not a whole number reaches isRequestor as null.
            isRequestor(meeting.requestorId?.toIntOrNull()) -> pendingText
            else -> requestedText
        }
        // Location Hall A with locationText at gives " · at Hall A"; a null or blank location adds
        // nothing.
        val location = meeting.location?.takeIf { it.isNotBlank() }?.let { " · ${locationText.orEmpty()} $it" }.orEmpty()
        holder.bind(time, "${status.orEmpty()}$location", textColor, textColor) { onClick(meeting) }
    }
}
