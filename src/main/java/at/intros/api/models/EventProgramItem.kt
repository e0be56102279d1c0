/*
 * Gson builds each session from the programme response, and the derived members turn its raw
 * fields into the flags screens read. Attendance arrives as an integer and is read through
 * isAttending or isAttendingInt. The places left are computed from places and participantsCount on
 * each read. The class is Parcelable by writing itself as one Gson JSON string and parsing that
 * string back, so the nested roles, tags and custom fields need no Parcelable code of their own.
 */
package at.intros.api.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A session of the event programme as the backend sends it. dateStart and dateEnd are in seconds;
 * attendingInt is 1 when the user has the session in the schedule; feedback is the user's rating;
 * places the session's limit of participants (null: none).
 */
data class EventProgramItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("date_start") val dateStart: Long = 0,
    @SerializedName("date_end") val dateEnd: Long = 0,
    @SerializedName("attending") var attendingInt: Int? = null,
    @SerializedName("participants_count") var participantsCount: Int? = null,
    @SerializedName("livestream_video_url") val livestreamVideoUrl: String? = null,
    @SerializedName("recording_video_url") val recordingVideoUrl: String? = null,
    @SerializedName("feedback") val feedback: Int? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("timezone") val timezone: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("session_location") val sessionLocation: String? = null,
    @SerializedName("session_track_name") val sessionTrackName: String? = null,
    @SerializedName("website_url") val websiteUrl: String? = null,
    @SerializedName("website_url_title") val websiteUrlTitle: String? = null,
    @SerializedName("external_location_id") val externalLocationID: String? = null,
    @SerializedName("downloadable_content_url") val downloadableContentUrl: String? = null,
    @SerializedName("external_polls_url") val externalPollsUrl: String? = null,
    @SerializedName("places") val places: Int? = null,
    @SerializedName("mandatory") val isMandatory: Boolean = false,
    @SerializedName("wave_session") val isWaveSession: Boolean = false,
    @SerializedName("show_attendee_list") val showAttendeeList: Boolean = false,
    @SerializedName("roles") val roles: List<SessionRole>? = null,
    @SerializedName("tags") val tags: List<SessionTag>? = null,
    @SerializedName("custom_fields") val allCustomFieldValues: List<CustomFieldValue>? = null,
) : Parcelable {
    // Only the value 1 counts; null, 0 or any other number reads as not attending. attendingInt is
    // a var, so this follows later changes to it.
    val isAttending: Boolean get() = attendingInt == 1
    /** The places left: null when the session has no limit. */
    val placesLeft: Int? get() = places?.let { it - (participantsCount ?: 0) }

    // Null becomes 0, so callers always get a plain int in which 1 still means attending.
    fun isAttendingInt(): Int = attendingInt ?: 0

    /** Whether [userId] contributes to the session (one of its roles' people). */
    fun isContributor(userId: Long?): Boolean =
        userId != null && roles.orEmpty().any { role -> role.things.orEmpty().any { it.id == userId } }

    // Getter form of showAttendeeList, which is false when the backend omits the key.
    fun shouldShowAttendeeList(): Boolean = showAttendeeList

    // The whole item goes in as one JSON string; createFromParcel reads exactly one string back,
    // so the two must change together.
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    // The parcel holds only a string, no file descriptors.
    override fun describeContents() = 0

    // A companion named CREATOR compiles to the static CREATOR field that Android looks up to
    // rebuild the item from a parcel.
    companion object CREATOR : Parcelable.Creator<EventProgramItem> {
        /**
         * Gson parses the string into a new instance; fields missing from the JSON (Gson skips
         * nulls when writing) keep the constructor defaults, since every parameter has one.
         */
        override fun createFromParcel(source: Parcel): EventProgramItem =
            Gson().fromJson(source.readString(), EventProgramItem::class.java)

        /**
         * Empty slots of the requested size, which the framework fills.
         */
        override fun newArray(size: Int): Array<EventProgramItem?> = arrayOfNulls(size)
    }
}

/** A role of a session (e.g. speakers, role type "speaker") and its people. */
data class SessionRole(
    @SerializedName("name") val name: String? = null,
    @SerializedName("role_type") val roleType: String? = null,
    @SerializedName("things") val things: List<User>? = null,
)

/**
 * One tag text of a session; null when the backend omits it.
 */
data class SessionTag(@SerializedName("tag") val tag: String? = null)

/** A custom field of a session: its label and value, a link when [url] is set. */
data class CustomFieldValue(
    @SerializedName("label") val label: String? = null,
    @SerializedName("value") val value: String? = null,
    @SerializedName("url") val url: String? = null,
)

/** A copy of the session carrying the user's new rating. */
fun insertNewRating(item: EventProgramItem, rating: Int): EventProgramItem = item.copy(feedback = rating)

/** Whether [item] has ended (its dateEnd, in seconds, lies before now). */
fun isInPast(item: EventProgramItem): Boolean = item.dateEnd * 1000 < System.currentTimeMillis()
