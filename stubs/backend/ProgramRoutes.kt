package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

// The backend stand-in's event programme (see BackendStandIn): GET containers/{id}/program?agenda=&query=&seed=
// (the event's sessions, of one agenda of "agendas", whose name holds the query, with the user's attendance and
// the event's session limit of "programmes"), and the rules of joining a session (POST sessions/{id}/attendees):
// sessions by invitation ("invited") and the event's session limit.

/** The event's programme as the signed-in user sees it; the seed is a client's cache buster and changes nothing. */
internal fun BackendStandIn.programRoute(method: String, p: List<String>, call: BackendStandIn.Call): BackendStandIn.Reply {
    val user = signedIn(call) ?: return fail(401, "Not signed in")
    if (method != "GET" || p.size != 3) return fail(404, "Not found")
    val containerId = p[1].toLong()
    if (user.getAsJsonArray("containers").none { it.asLong == containerId }) return fail(403, "Not registered for this event")
    val agenda = call.query("agenda")?.let { id -> list("agendas").firstOrNull { it.get("id").asString == id } ?: return fail(404, "Unknown agenda") }
    val query = call.query("query")?.trim().orEmpty()
    val sessions = list("sessions").filter { s ->
        s.get("container_id").asLong == containerId && s.get("name").asString.contains(query, ignoreCase = true) &&
            (agenda == null || JsonPrimitive(s.get("id").asString) in agenda.getAsJsonArray("sessions"))
    }
    return ok(JsonObject().apply {
        addProperty("session_limit", sessionLimit(containerId))
        add("sessions", JsonArray().apply {
            sessions.forEach { session ->
                add(session.deepCopy().apply {
                    val attendees = getAsJsonArray("attendees")
                    listOf("attendees", "invited", "speakers", "sponsors").forEach { remove(it) }
                    addProperty("participants_count", attendees.size())
                    addProperty("attending", if (JsonPrimitive(user.get("id").asLong) in attendees) 1 else 0)
                    add("roles", sessionRoles(session))
                })
            }
        })
    })
}

private fun BackendStandIn.sessionLimit(containerId: Long): Int =
    list("programmes").firstOrNull { it.get("container_id").asLong == containerId }?.get("session_limit")?.asInt ?: 0

/** Why [user] may not join [session]: 403 for a session by invitation they lack, 409 at the event's session limit; null when they may. */
internal fun BackendStandIn.joinRefusal(session: JsonObject, user: JsonObject): BackendStandIn.Reply? {
    val userId = JsonPrimitive(user.get("id").asLong)
    if (session.getAsJsonArray("invited")?.contains(userId) == false) return fail(403, "This session is by invitation")
    val containerId = session.get("container_id").asLong
    val joined = list("sessions").count { it.get("container_id").asLong == containerId && userId in it.getAsJsonArray("attendees") }
    return if (sessionLimit(containerId) in 1..joined) fail(409, "Session limit reached") else null
}
