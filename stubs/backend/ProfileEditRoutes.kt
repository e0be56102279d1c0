/*
 * Backend stand-in (see BackendStandIn.kt): the user's own profile. The fields a user saved are
 * kept in "edited_profiles"; before that they come from the person's entry in "people". A picture sent
 * in Base64 is kept in "pictures" under an address of its own, where it is served (/pictures/<name>).
 */
package backend

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.util.Base64

/** The profile fields of [userId] as users/me answers them. */
internal fun BackendStandIn.profileOf(userId: Long): JsonObject {
    list("edited_profiles").firstOrNull { it.get("user_id").asLong == userId }?.let { return it }
    val person = list("people").firstOrNull { it.get("id").asLong == userId } ?: return JsonObject()
    val name = person.get("name").asString.split(" ", limit = 2)
    return JsonObject().apply {
        addProperty("first_name", name[0])
        addProperty("last_name", name.getOrElse(1) { "" })
        add("job_title", person.get("job_title"))
        add("company_name", person.get("company"))
        add("picture_url", person.get("picture_url"))
    }
}

/** PATCH users/me: saves the fields sent; POST users/me/picture {image}: the new picture. Both answer users/me. */
internal fun BackendStandIn.profileEditRoute(method: String, p: List<String>, call: BackendStandIn.Call): BackendStandIn.Reply {
    val user = signedIn(call) ?: return fail(401, "Not signed in")
    val userId = user.get("id").asLong
    val profile = profileOf(userId).deepCopy().apply { addProperty("user_id", userId) }
    when {
        method == "PATCH" && p.size == 2 -> PROFILE_FIELDS.forEach { field -> call.body.get(field)?.let { profile.add(field, it) } }
        method == "POST" && p.getOrNull(2) == "picture" -> {
            val bytes = call.text("image")?.let { Base64.getDecoder().decode(it) }?.takeIf { it.isNotEmpty() }
                ?: return fail(400, "No picture")
            val pictures = data.getAsJsonObject("pictures") ?: JsonObject().also { data.add("pictures", it) }
            val name = "$userId-${pictures.size() + 1}.jpg"
            pictures.addProperty(name, Base64.getEncoder().encodeToString(bytes))
            profile.addProperty("picture_url", "http://localhost:$port/pictures/$name")
        }
        else -> return fail(404, "Not found")
    }
    val profiles = data.getAsJsonArray("edited_profiles")
    list("edited_profiles").firstOrNull { it.get("user_id").asLong == userId }?.let { profiles.remove(it) }
    profiles.add(profile)
    return currentUser(call)
}

private val PROFILE_FIELDS = listOf("first_name", "last_name", "headline", "job_title", "company_name", "location", "summary")

/** Answers GET /pictures/<name> with the picture kept under that name, else 404. */
internal fun servePicture(data: JsonObject, exchange: HttpExchange) {
    val name = exchange.requestURI.rawPath.substringAfterLast('/')
    val bytes = data.getAsJsonObject("pictures")?.get(name)?.asString?.let { Base64.getDecoder().decode(it) }
    exchange.responseHeaders.add("Content-Type", if (bytes != null) "image/jpeg" else "text/plain")
    val body = bytes ?: "No such picture".toByteArray()
    exchange.sendResponseHeaders(if (bytes != null) 200 else 404, body.size.toLong())
    exchange.responseBody.use { it.write(body) }
}
