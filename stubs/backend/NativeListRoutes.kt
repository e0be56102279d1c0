/*
 * Backend stand-in (part of BackendStandIn): the event's native lists (the more tab's list tiles),
 * which stand in for the backend's lists of the same id. Seed key "native_lists": each list's
 * people ("things") and its featured people. Paged by 20, searched by name.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject

private const val LIST_PAGE_SIZE = 20

/**
 * GET containers/{id}/lists/{listId}/things?page=&query=&sort=&filters=&session=: one page of the list's people
 * (with session: of that session's attendees, seed key "sessions") that match the chosen filter options (FilterRoutes.kt);
 * GET containers/{id}/featured?list=: the featured people of the list with that key (of all lists without one).
 */
internal fun BackendStandIn.nativeListRoute(method: String, p: List<String>, call: BackendStandIn.Call): BackendStandIn.Reply {
    val user = signedIn(call) ?: return fail(401, "Not signed in")
    val containerId = p[1].toLong()
    if (method != "GET") return fail(404, "Not found")
    if (user.getAsJsonArray("containers").none { it.asLong == containerId }) return fail(403, "Not registered for this event")
    val lists = list("native_lists").filter { it.get("container_id").asLong == containerId }
    fun ids(key: String, of: List<JsonObject>) = of.flatMap { list -> list.getAsJsonArray(key).map { it.asLong } }.distinct()
    val people = when {
        p.size == 3 && p[2] == "featured" ->
            ids("featured", call.query("list")?.let { key -> lists.filter { it.get("key").asString == key } } ?: lists)
        p.size == 5 && p[2] == "lists" && p[4] == "things" -> {
            val found = listPeople(containerId, p[3].toLong(), call.query("session")) ?: return fail(404, "No such list")
            val query = call.query("query")?.trim().orEmpty()
            val chosen = call.query("filters")?.split(",").orEmpty()
            val facets = found.associateWith { personFacets(it, containerId) }
            val page = call.query("page")?.toInt() ?: 1
            found.filter { it.get("name").asString.contains(query, ignoreCase = true) && matchesFilters(facets.getValue(it), chosen, facets.values) }
                .let { people -> if (call.query("sort") == "name") people.sortedBy { it.get("name").asString } else people }
                .drop((page - 1) * LIST_PAGE_SIZE).take(LIST_PAGE_SIZE).map { it.get("id").asLong }
        }
        else -> return fail(404, "Not found")
    }
    return ok(JsonArray().apply {
        people.mapNotNull { id -> list("people").firstOrNull { it.get("id").asLong == id } }.forEach { person ->
            add(JsonObject().apply {
                add("id", person.get("id"))
                add("name", person.get("name"))
                add("headline", person.get("job_title") ?: JsonNull.INSTANCE)
                add("company_name", person.get("company") ?: JsonNull.INSTANCE)
                add("picture_url", person.get("picture_url") ?: JsonNull.INSTANCE)
            })
        }
    })
}
