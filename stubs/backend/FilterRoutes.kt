/*
 * Backend stand-in (part of BackendStandIn): the filter options of the event programme and of the native lists,
 * worked out from what they hold: a session's track and tags, a person's company and tags (seed key "tags").
 * An entry matches the chosen options when it has one of the chosen options of each group that has any.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * GET containers/{id}/program/filters?agenda=: the options of the event's sessions (of one agenda of "agendas");
 * GET containers/{id}/lists/{listId}/filters?session=: the options of the list's people (of the session's attendees).
 */
internal fun BackendStandIn.filterRoute(method: String, p: List<String>, call: BackendStandIn.Call): BackendStandIn.Reply {
    val user = signedIn(call) ?: return fail(401, "Not signed in")
    if (method != "GET") return fail(404, "Not found")
    val containerId = p[1].toLong()
    if (user.getAsJsonArray("containers").none { it.asLong == containerId }) return fail(403, "Not registered for this event")
    val facets = when {
        p.size == 4 && p[2] == "program" -> {
            val agenda = call.query("agenda")?.let { id -> list("agendas").firstOrNull { it.get("id").asString == id } ?: return fail(404, "Unknown agenda") }
            list("sessions").filter { s ->
                s.get("container_id").asLong == containerId && (agenda == null || JsonPrimitive(s.get("id").asString) in agenda.getAsJsonArray("sessions"))
            }.map(::sessionFacets)
        }
        p.size == 5 && p[2] == "lists" ->
            (listPeople(containerId, p[3].toLong(), call.query("session")) ?: return fail(404, "No such list")).map { personFacets(it, containerId) }
        else -> return fail(404, "Not found")
    }
    return ok(JsonArray().apply {
        facets.flatMap { entry -> entry.flatMap { (group, names) -> names.map { group to it } } }.distinct().forEach { (group, name) ->
            add(JsonObject().apply {
                addProperty("name", name)
                addProperty("group", group)
            })
        }
    })
}

private fun sessionFacets(session: JsonObject): Map<String, List<String>> = mapOf(
    "Tracks" to listOfNotNull(session.get("session_track_name")?.asString),
    "Tags" to session.getAsJsonArray("tags")?.map { it.asJsonObject.get("tag").asString }.orEmpty(),
)

/** A person's options: their company and their tags at the event [containerId]. */
internal fun BackendStandIn.personFacets(person: JsonObject, containerId: Long): Map<String, List<String>> = mapOf(
    "Companies" to listOfNotNull(person.get("company")?.takeUnless { it.isJsonNull }?.asString),
    "Tags" to list("tags").filter { it.get("container_id").asLong == containerId && it.get("thing_id").asLong == person.get("id").asLong }
        .map { it.get("tag").asString },
)

/** Whether [entry] has one of the [chosen] options of each group (among those of [all] entries) that has a chosen one. */
internal fun matchesFilters(entry: Map<String, List<String>>, chosen: List<String>, all: Collection<Map<String, List<String>>>): Boolean =
    all.flatMap { it.entries }.groupBy({ it.key }, { it.value }).all { (group, names) ->
        val picked = names.flatten().filter { it in chosen }
        picked.isEmpty() || entry[group].orEmpty().any { it in picked }
    }

/** The people of the native list [listId] of the event, or of the session [session]'s attendees; null when there is no such list or session. */
internal fun BackendStandIn.listPeople(containerId: Long, listId: Long, session: String?): List<JsonObject>? {
    val ids = if (session != null) {
        list("sessions").firstOrNull { it.get("id").asString == session && it.get("container_id").asLong == containerId }
            ?.let { it.getAsJsonArray("attendees") ?: JsonArray() } ?: return null
    } else {
        list("native_lists").firstOrNull { it.get("container_id").asLong == containerId && it.get("id").asLong == listId }?.getAsJsonArray("things") ?: return null
    }
    return ids.map { it.asLong }.distinct().mapNotNull { id -> list("people").firstOrNull { it.get("id").asLong == id } }
}
