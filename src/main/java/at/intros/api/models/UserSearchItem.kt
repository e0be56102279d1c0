package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** A person found by a search, or a speaker of a found session. */
data class UserSearchItem(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("headline") val headlineOrJobTitle: String? = null,
    @SerializedName("default_meeting_location") val defaultMeetingLocation: String? = null,
    @SerializedName("location") val location: String? = null,
    @SerializedName("picture_url") val pictureUrl: String? = null,
    @SerializedName("company") val companyName: String? = null,
)
