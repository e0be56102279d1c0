package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

// The backend stand-in's programme parts (see BackendStandIn): a session's roles.

/** The session's speakers as its one role: the people of "speakers", with their name and headline. */
internal fun BackendStandIn.sessionRoles(session: JsonObject): JsonArray = JsonArray().apply {
    val people = data.getAsJsonArray("people").map { it.asJsonObject }
    val speakers = session.getAsJsonArray("speakers")?.mapNotNull { id -> people.firstOrNull { it.get("id") == id } }.orEmpty()
    if (speakers.isEmpty()) return@apply
    add(JsonObject().apply {
        addProperty("name", "Speakers")
        addProperty("role_type", "speaker")
        add("things", JsonArray().apply {
            speakers.forEach { person ->
                add(JsonObject().apply {
                    add("id", person.get("id"))
                    add("name", person.get("name"))
                    add("headline", person.get("job_title"))
                    add("picture_url", person.get("picture_url"))
                })
            }
        })
    })
}
