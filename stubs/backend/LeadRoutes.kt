/*
 * Backend stand-in (see BackendStandIn.kt): a lead's notes, score and the teams that share them.
 * A lead is a person (thing id) the signed-in user scanned or opened; notes are kept per user and
 * lead in "lead_notes" (mentions written as "@[name:teamId:userId]" name team members, whom a note
 * lists under "tagged"), scores in "lead_scores", teams in "teams" (members by person id).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun BackendStandIn.leadRoute(method: String, p: List<String>, call: BackendStandIn.Call): BackendStandIn.Reply {
    val user = signedIn(call) ?: return fail(401, "Not signed in")
    val userId = user.get("id").asLong
    val leadId = p.getOrNull(1)?.toLongOrNull() ?: return fail(404, "Not found")
    if (list("people").none { it.get("id").asLong == leadId }) return fail(404, "No such lead")
    fun person(id: Long) = list("people").firstOrNull { it.get("id").asLong == id }
    val notes = data.getAsJsonArray("lead_notes")
    fun mine() = list("lead_notes").filter { it.get("lead_id").asLong == leadId && it.get("user_id").asLong == userId }
    return when {
        // GET leads/{id}/teams: the user's teams with their members [{team_id, members: [{user_id, name}]}]
        method == "GET" && p.getOrNull(2) == "teams" -> ok(JsonArray().apply {
            list("teams").filter { t -> t.getAsJsonArray("members").any { it.asLong == userId } }.forEach { t ->
                add(JsonObject().apply {
                    add("team_id", t.get("team_id"))
                    add("members", JsonArray().apply {
                        t.getAsJsonArray("members").map { it.asLong }.filter { it != userId }.forEach { id ->
                            add(JsonObject().apply { addProperty("user_id", id); add("name", person(id)?.get("name")) })
                        }
                    })
                })
            }
        })
        // GET leads/{id}/notes?page=&per_page=: the user's notes on the lead, newest first
        method == "GET" && p.getOrNull(2) == "notes" -> {
            val page = call.query("page")?.toInt() ?: 1
            val perPage = call.query("per_page")?.toInt() ?: 20
            ok(JsonArray().apply { mine().sortedByDescending { it.get("id").asLong }.drop((page - 1) * perPage).take(perPage).forEach(::add) })
        }
        // POST leads/{id}/notes {content}: the new note
        method == "POST" && p.getOrNull(2) == "notes" -> {
            val content = call.text("content")?.takeIf { it.isNotBlank() } ?: return fail(400, "Empty note")
            val tagged = Regex("@\\[[^\\]]*?:[^\\]]*?:(\\d+)]").findAll(content).mapNotNull { m -> person(m.groupValues[1].toLong()) }.distinct()
            val note = JsonObject().apply {
                addProperty("id", (list("lead_notes").maxOfOrNull { it.get("id").asLong } ?: 0) + 1)
                addProperty("lead_id", leadId)
                addProperty("user_id", userId)
                addProperty("content", content)
                addProperty("date_created", System.currentTimeMillis() / 1000)
                addProperty("created_by_event_thing_id", userId)
                add("created_by_user_name", person(userId)?.get("name"))
                add("tagged", JsonObject().apply {
                    add("user", JsonArray().apply { tagged.forEach { t -> add(JsonObject().apply { add("id", t.get("id")); add("name", t.get("name")) }) } })
                })
            }
            notes.add(note)
            ok(note)
        }
        // DELETE leads/{id}/notes/{noteId}
        method == "DELETE" && p.getOrNull(2) == "notes" && p.size == 4 -> {
            val note = mine().firstOrNull { it.get("id").asString == p[3] } ?: return fail(404, "No such note")
            notes.remove(note)
            ok()
        }
        // GET / PUT leads/{id}/score {score}: the user's score of the lead, 0 to 5
        p.getOrNull(2) == "score" -> {
            val scores = data.getAsJsonArray("lead_scores")
            val entry = list("lead_scores").firstOrNull { it.get("lead_id").asLong == leadId && it.get("user_id").asLong == userId }
            if (method == "PUT") {
                val score = call.body.get("score")?.asInt?.takeIf { it in 0..5 } ?: return fail(400, "Score 0 to 5")
                (entry ?: JsonObject().apply { addProperty("lead_id", leadId); addProperty("user_id", userId); scores.add(this) })
                    .addProperty("score", score)
            }
            ok(JsonObject().apply { addProperty("score", entry?.get("score")?.asInt ?: call.body.get("score")?.asInt ?: 0) })
        }
        else -> fail(404, "Not found")
    }
}
