package at.intros.api.models.meeting

import at.intros.api.models.Timeslot
import com.google.gson.annotations.SerializedName

/** A meeting day (yyyy-MM-dd) with its free times, as users/{id}/meeting-dates answers. */
data class MeetingDate(
    @SerializedName("date") val date: String? = null,
    @SerializedName("timeslots") val timeslots: List<Timeslot>? = null,
)
