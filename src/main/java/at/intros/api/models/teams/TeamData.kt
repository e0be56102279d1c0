package at.intros.api.models.teams

import com.google.gson.annotations.SerializedName

/** A team the user belongs to, which shares lead notes; [members] are the others in it. */
data class TeamData(
    @SerializedName("team_id") val teamId: Long = 0,
    val members: List<TeamMember>? = null,
)
