/*
 * Gson fills both counts and the members compare them: with pending 3 and limit 5 a request may be
 * sent and 2 are left, while the defaults of 0 and 0 allow none.
 */
package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** The user's meeting requests still awaiting an answer, and how many the event allows at once. */
data class MeetingLimitInfo(
    @SerializedName("pending") val pending: Int = 0,
    @SerializedName("limit") val limit: Int = 0,
) {
    /** True while the user may still send a meeting request (fewer pending than the limit). */
    fun hasGotPendingMeetings() = pending < limit

    fun getPendingMeetingsLimit() = limit

    /** How many more requests may be sent. */
    val pendingMeetingsLeft: Int get() = limit - pending
}
