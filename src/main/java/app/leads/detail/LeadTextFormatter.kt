/*
 * Rewrites typed mentions into the stored token form. It scans the text once and, at each '@',
 * tries the team members' names.
 */
package app.leads.detail

import at.intros.api.models.teams.TeamData

/**
 * Writes a note's mentions as the backend keeps them: each "@Name" of a team member becomes
 * "@[Name:teamId:userId]" (the form NoteMapper reads back); other text stays as typed.
 */
object LeadTextFormatter {
    fun format(text: String, teams: List<TeamData>): String {
        val members = teams.flatMap { team -> team.members.orEmpty().map { team.teamId to it } }
            .sortedByDescending { it.second.name.length }
        if (members.isEmpty()) return text
        val out = StringBuilder()
        var i = 0
        while (i < text.length) {
            val match = if (text[i] == '@') members.firstOrNull { text.startsWith(it.second.name, i + 1) } else null
            if (match == null) {
                out.append(text[i++])
            } else {
                val (teamId, member) = match
                out.append("@[").append(member.name).append(':').append(teamId).append(':').append(member.userID).append(']')
                // Moves past the '@' and the matched name.
                i += member.name.length + 1
            }
        }
        return out.toString()
    }
}
