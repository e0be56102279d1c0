package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** The sessions a person speaks at (the person screen's sessions). */
data class SpeakerSessions(
    @SerializedName("sessions") val sessions: List<EventProgramItem>? = null,
) : java.io.Serializable
