/*
 * Backend stand-in (see BackendStandIn.kt): badge scans and session attendance scans. A badge
 * carries its holder's scan code ("scan_codes": code -> person); a scan makes the holder the
 * scanning user's lead at the event ("scans": from_thing_id scanned to_thing_id), a session scan
 * records a registered attendee's attendance ("session_attendance").
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun BackendStandIn.scanRoute(method: String, p: List<String>, call: BackendStandIn.Call): BackendStandIn.Reply {
    val user = signedIn(call) ?: return fail(401, "Not signed in")
    val userId = user.get("id").asLong
    fun holder(code: String?) = list("scan_codes").firstOrNull { it.get("code").asString == code }?.get("thing_id")?.asLong
    fun person(id: Long) = list("people").first { it.get("id").asLong == id }
    fun registered(containerId: Long) = user.getAsJsonArray("containers").any { it.asLong == containerId }
    return when {
        // POST containers/{id}/scans {code}: the badge's holder as a lead, [{thing_id, name}]
        method == "POST" && p[0] == "containers" && p.size == 3 -> {
            val containerId = p[1].toLong()
            if (!registered(containerId)) return fail(403, "Not registered for this event")
            val thingId = holder(call.text("code")) ?: return fail(404, "Not a badge of this event")
            addScan(containerId, userId, thingId, call.text("code")!!)
            ok(JsonArray().apply { add(JsonObject().apply { addProperty("thing_id", thingId); add("name", person(thingId).get("name")) }) })
        }
        // PUT scans/{code}: the same at the user's current event (a scan sent again, or late)
        method == "PUT" && p[0] == "scans" && p.size == 2 -> {
            val containerId = (user.get("container_id") ?: user.getAsJsonArray("containers").first()).asLong
            val thingId = holder(p[1]) ?: return fail(404, "Not a badge of this event")
            addScan(containerId, userId, thingId, p[1])
            ok()
        }
        // POST session-scans/{scan id} {code, time}: {name} of a registered attendee
        method == "POST" && p[0] == "session-scans" && p.size == 2 -> {
            val session = list("sessions").firstOrNull { it.get("scan_id")?.asString == p[1] } ?: return fail(404, "No such session")
            val thingId = holder(call.text("code")) ?: return fail(404, "Not a badge of this event")
            if (session.getAsJsonArray("attendees").none { it.asLong == thingId }) return fail(403, "${person(thingId).get("name").asString} is not registered")
            data.getAsJsonArray("session_attendance").add(JsonObject().apply {
                add("session_id", session.get("id"))
                addProperty("thing_id", thingId)
                add("time", call.body.get("time"))
            })
            ok(JsonObject().apply { add("name", person(thingId).get("name")) })
        }
        else -> fail(404, "Not found")
    }
}

private fun BackendStandIn.addScan(containerId: Long, userId: Long, thingId: Long, code: String) {
    val scans = data.getAsJsonArray("scans")
    if (list("scans").none { it.get("container_id").asLong == containerId && it.get("from_thing_id").asLong == userId && it.get("to_thing_id").asLong == thingId }) {
        scans.add(JsonObject().apply {
            addProperty("container_id", containerId)
            addProperty("from_thing_id", userId)
            addProperty("to_thing_id", thingId)
            addProperty("code", code)
            addProperty("date_created", System.currentTimeMillis() / 1000)
        })
    }
}

/**
 * The home feed's block with the user's own scan code (none without one): tapping it or its action
 * shows the code to be scanned ("show_scan_id" with the code).
 */
internal fun BackendStandIn.scanIdBlock(userId: Long): List<JsonObject> =
    list("scan_codes").filter { it.get("thing_id").asLong == userId }.map { scanCode ->
        JsonObject().apply {
            addProperty("type", "carousel_banner")
            addProperty("id", userId)
            addProperty("block_id", 3)
            addProperty("block_title", "Your badge")
            addProperty("title", "Your scan code")
            add("subtitle", scanCode.get("code"))
            addProperty("action_type", "show_scan_id")
            add("action_code", scanCode.get("code"))
            addProperty("action_title", "Show code")
        }
    }
