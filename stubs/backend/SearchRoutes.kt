package backend

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject

// The backend stand-in's global search (see BackendStandIn): GET containers/{id}/search?query=&page=.

private const val SEARCH_PAGE_SIZE = 20

/**
 * The event's people (its visitors and its sessions' speakers) and sessions whose name holds the
 * query, ignoring case; a page holds up to 20 of each, from page 1.
 */
internal fun BackendStandIn.globalSearch(method: String, p: List<String>, call: BackendStandIn.Call): BackendStandIn.Reply {
    val user = signedIn(call) ?: return fail(401, "Not signed in")
    if (method != "GET" || p.size != 3) return fail(404, "Not found")
    val containerId = p[1].toLong()
    if (user.getAsJsonArray("containers").none { it.asLong == containerId }) return fail(403, "Not registered for this event")
    val query = call.query("query")?.trim().orEmpty()
    val page = call.query("page")?.toInt() ?: 1
    fun <T> List<T>.page() = drop((page - 1) * SEARCH_PAGE_SIZE).take(SEARCH_PAGE_SIZE)
    fun JsonObject.named() = get("name").asString.contains(query, ignoreCase = true)
    val sessions = list("sessions").filter { it.get("container_id").asLong == containerId }
    val visitorIds = list("accounts").filter { a -> a.getAsJsonArray("containers").any { it.asLong == containerId } }
        .map { it.get("id").asLong }
    val speakerIds = sessions.flatMap { s -> s.getAsJsonArray("speakers")?.map { it.asLong }.orEmpty() }
    val people = list("people").filter { it.get("id").asLong in visitorIds + speakerIds && it.named() }
    return ok(JsonObject().apply {
        add("users", JsonArray().apply { people.page().forEach { add(searchPerson(it)) } })
        add("sessions", JsonArray().apply {
            sessions.filter { it.named() }.page().forEach { session ->
                add(JsonObject().apply {
                    listOf("id", "name", "color", "date_start", "date_end", "session_location", "session_track_name")
                        .forEach { add(it, session.get(it) ?: JsonNull.INSTANCE) }
                    add("roles", JsonArray().apply {
                        sessionRoles(session).forEach { role ->
                            add(JsonObject().apply {
                                addProperty("is_sponsor", false)
                                add("things", JsonArray().apply {
                                    role.asJsonObject.getAsJsonArray("things").forEach { t ->
                                        list("people").firstOrNull { it.get("id") == t.asJsonObject.get("id") }?.let { add(searchPerson(it)) }
                                    }
                                })
                            })
                        }
                    })
                })
            }
        })
    })
}

private fun searchPerson(person: JsonObject) = JsonObject().apply {
    add("id", person.get("id"))
    add("name", person.get("name"))
    add("headline", person.get("job_title") ?: JsonNull.INSTANCE)
    add("company", person.get("company") ?: JsonNull.INSTANCE)
    add("picture_url", person.get("picture_url") ?: JsonNull.INSTANCE)
}
