/*
 * Backend stand-in, conversation part (see BackendStandIn.kt): a meeting of the signed-in user (its
 * acceptance is MeetingRoutes.kt's answer), and the real-time events (Amplify's subscription stand-in, stubs/src/realtime,
 * asks for them): each session's new chat messages from others since its previous ask.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun BackendStandIn.chatEventRoute(method: String, p: List<String>, call: BackendStandIn.Call): BackendStandIn.Reply {
    val user = signedIn(call) ?: return fail(401, "Not signed in")
    if (p[0] == "realtime") return ok(chatEvents(call.token!!, user.get("id").asLong))
    val meeting = list("meetings").firstOrNull { it.get("meeting_id").asString == p[1] }
        ?: return fail(404, "Unknown meeting")
    meeting.getAsJsonArray("attendees").map { it.asJsonObject }.firstOrNull { it.get("thing_id").asString == user.get("id").asString }
        ?: return fail(403, "Not in this meeting")
    return when {
        method == "GET" && p.size == 2 -> ok(meetingView(meeting))
        else -> fail(404, "Not found")
    }
}

/** The messages to [userId] from others newer than this session's previous ask; the first ask only marks where the session stands. */
private fun BackendStandIn.chatEvents(token: String, userId: Long): JsonArray {
    val cursors = data.getAsJsonObject("realtime_cursors") ?: JsonObject().also { data.add("realtime_cursors", it) }
    val chats = list("chats").filter { userId in it.members() }
    val messages = chats.flatMap { chat -> chat.getAsJsonArray("messages").map { chat to it.asJsonObject } }
    val newest = list("chats").flatMap { it.getAsJsonArray("messages").map { m -> m.asJsonObject.get("id").asLong } }.maxOrNull() ?: 0
    val after = cursors.get(token)?.asLong
    cursors.addProperty(token, newest)
    return JsonArray().apply {
        if (after == null) return@apply
        messages.filter { (_, m) -> m.get("id").asLong > after && m.get("sender_id").asLong != userId }.sortedBy { it.second.get("id").asLong }
            .forEach { (chat, m) ->
                add(JsonObject().apply {
                    addProperty("id", m.get("id").asString)
                    addProperty("content", m.get("message").asString)
                    addProperty("fromUser", m.get("sender_id").asString)
                    addProperty("toUser", userId.toString())
                })
            }
    }
}
