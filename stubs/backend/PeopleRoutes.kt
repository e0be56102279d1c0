/*
 * Backend stand-in (part of BackendStandIn): the people lists of an event, which stand in for the
 * backend's lists of the same name. "interested" and "skipped" are the people the user answered
 * "yes" and "no" (swipe cards, the person screen), "interested_in_you" those who answered the user
 * "yes", "scanned" and "scanned_you" the badge scans between them (seed key "scans"); any other
 * name is a tag, the people tagged so at the event (seed key "tags"). Paged by 20, searched by name.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject

private const val PAGE_SIZE = 20

/** GET containers/{id}/people?list=&query=&page=: one page of the list's people, with the swipe cards' fields. */
internal fun BackendStandIn.peopleList(method: String, p: List<String>, call: BackendStandIn.Call): BackendStandIn.Reply {
    val user = signedIn(call) ?: return fail(401, "Not signed in")
    val containerId = p[1].toLong()
    if (method != "GET" || p.size != 3) return fail(404, "Not found")
    if (user.getAsJsonArray("containers").none { it.asLong == containerId }) return fail(403, "Not registered for this event")
    val userId = user.get("id").asLong
    fun inEvent(name: String) = list(name).filter { it.get("container_id").asLong == containerId }
    fun answers(answer: String) = inEvent("answers").filter { it.get("answer").asString == answer }
    fun JsonObject.from() = get("from_thing_id").asLong
    fun JsonObject.to() = get("to_thing_id").asLong
    val listName = call.query("list") ?: return fail(400, "Missing list")
    val ids = when (listName) {
        "interested" -> answers("yes").filter { it.from() == userId }.map { it.to() }
        "skipped" -> answers("no").filter { it.from() == userId }.map { it.to() }
        "interested_in_you" -> answers("yes").filter { it.to() == userId }.map { it.from() }
        "scanned" -> inEvent("scans").filter { it.from() == userId }.map { it.to() }
        "scanned_you" -> inEvent("scans").filter { it.to() == userId }.map { it.from() }
        else -> inEvent("tags").filter { it.get("tag").asString == listName }.map { it.get("thing_id").asLong }
    }.distinct()
    val query = call.query("query")?.trim().orEmpty()
    val page = call.query("page")?.toInt() ?: 1
    val people = ids.mapNotNull { id -> list("people").firstOrNull { it.get("id").asLong == id } }
        .filter { it.get("name").asString.contains(query, ignoreCase = true) }
    return ok(JsonArray().apply {
        people.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { person ->
            add(JsonObject().apply {
                add("id", person.get("id"))
                add("name", person.get("name"))
                add("headline", person.get("job_title") ?: JsonNull.INSTANCE)
                add("picture_url", person.get("picture_url") ?: JsonNull.INSTANCE)
            })
        }
    })
}

/**
 * The person screen's details of [id] into [thing]: whether the person is a user (has an account),
 * the summary, contact values, links and further addresses of seed key "profiles", and the sessions
 * the person speaks at.
 */
internal fun BackendStandIn.addPersonDetails(id: Long, thing: JsonObject) {
    thing.addProperty("is_user", list("accounts").any { it.get("id").asLong == id })
    list("profiles").firstOrNull { it.get("thing_id").asLong == id }?.entrySet()
        ?.filter { it.key != "thing_id" }?.forEach { thing.add(it.key, it.value) }
    val sessions = list("sessions").filter { session -> session.getAsJsonArray("speakers")?.any { it.asLong == id } == true }
    if (sessions.isNotEmpty()) thing.add("speaker_sessions", JsonObject().apply {
        add("sessions", JsonArray().apply {
            sessions.forEach { session ->
                add(JsonObject().apply { listOf("id", "name", "date_start", "date_end", "color").forEach { add(it, session.get(it)) } })
            }
        })
    })
}

/**
 * The person screen's actions on person p[3] in event p[1] (containers/{id}/things/{thingId}/...):
 * GET connection: the user's connection with them ("connected" when both answered yes,
 * "interested" when only the user did, "skipped" when the user answered no, else none);
 * POST flag: a report to the organisers (kept in "flags"); DELETE lead: the user's scans of them.
 */
internal fun BackendStandIn.thingAction(method: String, p: List<String>, call: BackendStandIn.Call): BackendStandIn.Reply {
    val user = signedIn(call) ?: return fail(401, "Not signed in")
    val userId = user.get("id").asLong
    val containerId = p[1].toLong()
    val thingId = p[3].toLongOrNull() ?: return fail(404, "Not found")
    if (user.getAsJsonArray("containers").none { it.asLong == containerId }) return fail(403, "Not registered for this event")
    if (list("people").none { it.get("id").asLong == thingId }) return fail(404, "Unknown thing")
    fun inEvent(name: String) = list(name).filter { it.get("container_id").asLong == containerId }
    fun answer(from: Long, to: Long) = inEvent("answers")
        .lastOrNull { it.get("from_thing_id").asLong == from && it.get("to_thing_id").asLong == to }?.get("answer")?.asString
    return when {
        method == "GET" && p[4] == "connection" -> ok(JsonObject().apply {
            val mine = answer(userId, thingId)
            addProperty("thing_id", thingId)
            addProperty("answered_yes", mine == "yes")
            addProperty("status", when {
                mine == "yes" && answer(thingId, userId) == "yes" -> "connected"
                mine == "yes" -> "interested"
                mine == "no" -> "skipped"
                else -> null
            })
        })
        method == "POST" && p[4] == "flag" -> ok().also {
            data.getAsJsonArray("flags").add(JsonObject().apply {
                addProperty("container_id", containerId)
                addProperty("from_thing_id", userId)
                addProperty("thing_id", thingId)
            })
        }
        method == "DELETE" && p[4] == "lead" -> ok().also {
            data.getAsJsonArray("scans").removeAll { scan ->
                scan.asJsonObject.let { it.get("container_id").asLong == containerId && it.get("from_thing_id").asLong == userId && it.get("to_thing_id").asLong == thingId }
            }
        }
        else -> fail(404, "Not found")
    }
}
