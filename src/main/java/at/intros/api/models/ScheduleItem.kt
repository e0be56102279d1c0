/*
 * Gson builds each schedule entry from the backend. Its computed members compare the entry's
 * second-based times with the device clock, converted from milliseconds on every call, so their
 * results change as time passes. Per-user lookups read the feedback map and the seenBy list.
 * Parceling works as in EventProgramItem: the item is written as one Gson JSON string and parsed
 * back from it.
 */
package at.intros.api.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One entry of the visitor's schedule: a meeting (type "meeting" or "team_meeting") or a session.
 * dateStart and dateEnd are in seconds; feedback holds each user's rating by user id, seenBy the
 * ids of the users who have seen it.
 */
data class ScheduleItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("location") val location: String? = null,
    @SerializedName("date_start") val dateStart: Long = 0,
    @SerializedName("date_end") val dateEnd: Long = 0,
    @SerializedName("timezone") val timezone: String? = null,
    @SerializedName("other_party_id") val otherPartyId: String? = null,
    @SerializedName("attending") val isAttending: Boolean = false,
    @SerializedName("feedback") val feedback: Map<String, Int>? = null,
    @SerializedName("seen_by") val seenBy: List<String>? = null,
    /** Meetings: pending, accepted, declined, or recommended (one the event suggests). */
    @SerializedName("status") val status: String? = null,
    @SerializedName("requestor_id") val requestorId: String? = null,
) : Parcelable {
    val isRecommended: Boolean get() = status == "recommended"
    val isMeeting: Boolean get() = type == "meeting" || isTeamMeeting
    val isTeamMeeting: Boolean get() = type == "team_meeting"
    /**
     * Half-open range: with dateStart 1000 and dateEnd 1600, a clock at 1000 is happening now, but
     * at 1600 it is not and hasEnded is true.
     */
    val isHappeningNow: Boolean get() = System.currentTimeMillis() / 1000 in dateStart until dateEnd
    /**
     * Strictly after now, so at exactly dateStart this is false while isHappeningNow is true.
     */
    val isInFuture: Boolean get() = dateStart > System.currentTimeMillis() / 1000

    fun hasEnded(): Boolean = dateEnd <= System.currentTimeMillis() / 1000

    /** [userId]'s rating of this entry, -1 when the user has given none. */
    fun getFeedback(userId: String): Int = feedback?.get(userId) ?: -1

    /**
     * A null seenBy counts as not seen.
     */
    fun isSeen(userId: String): Boolean = seenBy?.contains(userId) == true

    /**
     * One JSON string, read back by createFromParcel in the same single step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ScheduleItem> {
        /**
         * Gson parses the string that writeToParcel wrote into a new instance.
         */
        override fun createFromParcel(source: Parcel): ScheduleItem =
            Gson().fromJson(source.readString(), ScheduleItem::class.java)

        override fun newArray(size: Int): Array<ScheduleItem?> = arrayOfNulls(size)
    }
}
