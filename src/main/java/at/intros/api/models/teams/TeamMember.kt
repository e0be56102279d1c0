package at.intros.api.models.teams

import com.google.gson.annotations.SerializedName

/** A member of the visitor's team, who can be mentioned in a lead's notes. */
data class TeamMember(@SerializedName("user_id") val userID: Int, val name: String)
