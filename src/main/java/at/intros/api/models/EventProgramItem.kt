package at.intros.api.models

import com.google.gson.annotations.SerializedName

/**
 * A session of the event programme as the backend sends it. dateStart and dateEnd are in seconds;
 * attendingInt is 1 when the user has the session in the schedule; feedback is the user's rating.
 */
data class EventProgramItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("date_start") val dateStart: Long = 0,
    @SerializedName("date_end") val dateEnd: Long = 0,
    @SerializedName("attending") var attendingInt: Int? = null,
    @SerializedName("participants_count") var participantsCount: Int? = null,
    @SerializedName("livestream_video_url") val livestreamVideoUrl: String? = null,
    @SerializedName("recording_video_url") val recordingVideoUrl: String? = null,
    @SerializedName("feedback") val feedback: Int? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("timezone") val timezone: String? = null,
)

/** A copy of the session carrying the user's new rating. */
fun insertNewRating(item: EventProgramItem, rating: Int): EventProgramItem = item.copy(feedback = rating)
