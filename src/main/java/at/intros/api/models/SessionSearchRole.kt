package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** A role of a found session: its people, speakers unless it is the sponsors' role. */
data class SessionSearchRole(
    @SerializedName("is_sponsor") val isSponsor: Boolean = false,
    @SerializedName("things") val things: List<UserSearchItem> = emptyList(),
)
