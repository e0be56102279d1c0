package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** An event's programme as the backend sends it: its sessions and how many a visitor may join (0: no limit). */
data class EventProgram(
    @SerializedName("session_limit") val sessionLimit: Int? = null,
    @SerializedName("sessions") val sessions: List<EventProgramItem>? = null,
)
