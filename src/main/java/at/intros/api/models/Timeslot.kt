package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** A free meeting time (epoch seconds) with the locations free at that time. */
data class Timeslot(
    @SerializedName("time_start") val timeStart: Long? = null,
    @SerializedName("time_end") val timeEnd: Long? = null,
    @SerializedName("locations") val locations: List<Location>? = null,
)
