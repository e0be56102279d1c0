package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** One page of the global search: the people and the sessions found. */
data class GlobalSearchPage(
    @SerializedName("users") val users: List<UserSearchItem> = emptyList(),
    @SerializedName("sessions") val sessions: List<SessionSearchItem> = emptyList(),
)
