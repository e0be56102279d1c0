package at.intros.api.models

import com.google.gson.annotations.SerializedName

/**
 * A session found by a search, shown in its programme colour (e.g. "#1565C0"); dateStart and
 * dateEnd are in seconds.
 */
data class SessionSearchItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("date_start") val dateStart: Long = 0,
    @SerializedName("date_end") val dateEnd: Long = 0,
    @SerializedName("timezone") val timezone: String? = null,
    @SerializedName("session_location") val sessionLocation: String? = null,
    @SerializedName("session_track_name") val sessionTrackName: String? = null,
    @SerializedName("roles") val roles: List<SessionSearchRole>? = null,
    @SerializedName("session_special_sponsor") val sessionSpecialSponsor: SessionSpecialSponsor? = null,
)
