/*
 * Backend stand-in, meeting part (see BackendStandIn.kt): the user's schedule (meetings,
 * recommended meetings, sessions attended), answers to meetings, the free meeting slots of an
 * event and meeting requests and reschedules, kept in the stand-in's in-memory state
 * ("meetings", "meeting_recommendations", "meeting_slots", "ratings").
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

private val MEETING_ACTIONS = setOf("accept", "decline", "add", "seen")

internal fun isMeetingCall(method: String, p: List<String>) =
    p == listOf("feedback-items") ||
    p[0] == "users" && p.getOrNull(2) in setOf("schedule", "meeting-dates") ||
        p[0] == "meetings" && (p.size == 1 || method == "PUT" && p.size == 2 || p.size == 3 && p[2] in MEETING_ACTIONS)

internal fun BackendStandIn.meetingRoute(method: String, p: List<String>, call: BackendStandIn.Call): BackendStandIn.Reply {
    call.body // read in full, so that the connection is ready for the next request
    val user = signedIn(call) ?: return fail(401, "Not signed in")
    val containerId = user.get("container_id")?.takeUnless { it.isJsonNull }?.asLong
        ?: user.getAsJsonArray("containers").firstOrNull()?.asLong ?: return fail(404, "No current event")
    return when {
        p[0] == "feedback-items" -> ok(JsonArray().apply {
            val types = call.query("types")?.split(',')?.filter { it.isNotBlank() }.orEmpty()
            list("feedback_items").filter { item ->
                item.get("container_id").asLong == containerId &&
                    (types.isEmpty() || item.getAsJsonArray("type_ids").any { it.asString in types })
            }.forEach(::add)
        })
        p[0] == "users" && p[1] != user.id.toString() -> fail(403, "Not your account")
        method == "GET" && p[2] == "schedule" -> ok(JsonArray().apply {
            schedule(containerId, user.id.toString(), call.query("status"), call.query("start")?.toLong(), call.query("end")?.toLong()).forEach(::add)
        })
        method == "GET" && p[2] == "meeting-dates" -> meetingDates(containerId, user.id.toString(), call.query("with") ?: return fail(400, "Missing with"), call.query("meeting_id"))
        method == "POST" && p.size == 1 -> requestMeeting(containerId, user.id.toString(), call, null)
        method == "PUT" -> requestMeeting(containerId, user.id.toString(), call, p[1])
        method == "POST" && p[2] in setOf("add", "seen") -> recommendation(p[1], p[2], user.id.toString(), containerId)
        method == "POST" -> answer(p[1], p[2], user.id.toString())
        else -> fail(404, "Not found")
    }
}

private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

private fun BackendStandIn.pendingRequests(userId: String) =
    list("meetings").count { it.text("requestor_id") == userId && it.text("status") == "pending" }

private fun BackendStandIn.rating(userId: String, channel: String) =
    list("ratings").firstOrNull { it.text("user_id") == userId && it.text("channel_url") == channel }?.get("rating")

/** The user's schedule in the event, oldest first: meetings, recommendations not seen, sessions attended (these only without a status filter). */
private fun BackendStandIn.schedule(containerId: Long, userId: String, status: String?, start: Long?, end: Long?): List<JsonObject> {
    fun item(id: String, type: String, title: String?, source: JsonObject, itemStatus: String?, channel: String) = JsonObject().apply {
        addProperty("id", id)
        addProperty("type", type)
        addProperty("title", title)
        addProperty("location", source.text("location") ?: source.text("session_location"))
        add("date_start", source.get("date_start"))
        add("date_end", source.get("date_end"))
        addProperty("status", itemStatus)
        add("feedback", JsonObject().apply { rating(userId, channel)?.let { add(userId, it) } })
    }
    val meetings = list("meetings").filter { it.get("container_id").asLong == containerId && userId in it.attendeeIds() }.map { meeting ->
        val view = meetingView(meeting)
        val other = listOf("requestor", "recipient").firstOrNull { view.text("${it}_id") != userId }
        item(meeting.text("meeting_id")!!, if (meeting.text("type") == "team_meeting") "team_meeting" else "meeting", view.text(other ?: "requestor"), meeting, meeting.text("status"), "meeting-${meeting.text("meeting_id")}").apply {
            addProperty("other_party_id", other?.let { view.text("${it}_id") })
            addProperty("requestor_id", meeting.text("requestor_id"))
        }
    }
    val recommended = list("meeting_recommendations").filter {
        status in setOf(null, "recommended") && it.get("container_id").asLong == containerId && it.text("user_id") == userId && !it.get("seen").asBoolean
    }.map { rec ->
        item(rec.text("id")!!, "meeting", list("people").firstOrNull { it.text("id") == rec.text("thing_id") }?.text("name"), rec, "recommended", rec.text("id")!!)
            .apply { addProperty("other_party_id", rec.text("thing_id")) }
    }
    val sessions = if (status != null) emptyList() else list("sessions").filter {
        it.get("container_id").asLong == containerId && JsonPrimitive(userId.toLong()) in it.getAsJsonArray("attendees")
    }.map { item(it.text("id")!!, "session", it.text("name"), it, null, it.text("id")!!) }
    return (meetings.filter { status == null || it.text("status") == status } + recommended + sessions)
        .filter { start == null || it.get("date_end").asLong >= start }
        .filter { end == null || it.get("date_start").asLong <= end }
        .sortedBy { it.get("date_start").asLong }
}

/** A meeting's answer: accept (the meeting is accepted once all attendees accepted) or decline. */
private fun BackendStandIn.answer(meetingId: String, action: String, userId: String): BackendStandIn.Reply {
    val meeting = list("meetings").firstOrNull { it.text("meeting_id") == meetingId } ?: return fail(404, "Unknown meeting")
    val attendee = meeting.getAsJsonArray("attendees").map { it.asJsonObject }.firstOrNull { it.text("thing_id") == userId }
        ?: return fail(403, "Not in this meeting")
    if (meeting.text("status") == "declined") return fail(409, "The meeting was declined")
    val status = if (action == "accept") "accepted" else "declined"
    attendee.addProperty("status", status)
    val all = meeting.getAsJsonArray("attendees").map { it.asJsonObject.text("status") }
    meeting.addProperty("status", if (status == "declined") "declined" else if (all.all { it == "accepted" }) "accepted" else "pending")
    return ok()
}

/** A recommended meeting: added as the user's request (within the pending requests' limit), or seen. */
private fun BackendStandIn.recommendation(id: String, action: String, userId: String, containerId: Long): BackendStandIn.Reply {
    val rec = list("meeting_recommendations").firstOrNull { it.text("id") == id && it.text("user_id") == userId }
        ?: return fail(404, "Unknown recommendation")
    if (action == "add") {
        if (pendingRequests(userId) >= data.get("meeting_request_limit").asInt) return fail(409, "Pending meeting requests' limit reached")
        addMeeting(containerId, userId, rec.text("thing_id")!!, rec.get("date_start").asLong, rec.get("date_end").asLong, rec.text("location")!!, "")
    }
    rec.addProperty("seen", true)
    return ok()
}

private fun BackendStandIn.addMeeting(containerId: Long, userId: String, otherId: String, start: Long, end: Long, location: String, message: String) {
    val meetings = data.getAsJsonArray("meetings")
    meetings.add(JsonObject().apply {
        addProperty("meeting_id", (list("meetings").maxOfOrNull { it.get("meeting_id").asInt } ?: 0) + 1)
        addProperty("container_id", containerId)
        addProperty("type", "meeting")
        addProperty("status", "pending")
        addProperty("location", location)
        addProperty("date_start", start)
        addProperty("date_end", end)
        addProperty("message", message)
        addProperty("organizer_id", userId)
        addProperty("requestor_id", userId)
        addProperty("recipient_id", otherId)
        add("attendees", JsonArray().apply {
            add(JsonObject().apply { addProperty("thing_id", userId); addProperty("status", "accepted") })
            add(JsonObject().apply { addProperty("thing_id", otherId); addProperty("status", "pending") })
        })
    })
}

/** Whether the slot at [start] in [location] is taken for these people (a meeting not declined of either, or in that place). */
private fun BackendStandIn.taken(containerId: Long, people: List<String>, start: Long, location: String?, except: String?) =
    list("meetings").any { m ->
        m.get("container_id").asLong == containerId && m.text("status") != "declined" && m.text("meeting_id") != except &&
            m.get("date_start").asLong == start && (location == null && m.attendeeIds().any { it in people } || m.text("location") == location)
    }

/** The event's meeting days with their free times and, per time, the free locations (as MeetingDate, Timeslot, Location). */
private fun BackendStandIn.meetingDates(containerId: Long, userId: String, otherId: String, meetingId: String?): BackendStandIn.Reply {
    val people = listOf(userId, otherId)
    return ok(JsonArray().apply {
        list("meeting_slots").filter { it.get("container_id").asLong == containerId }.forEach { day ->
            val times = day.getAsJsonArray("times").map { it.asJsonObject }
                .filter { !taken(containerId, people, it.get("time_start").asLong, null, meetingId) }
                .map { time ->
                    JsonObject().apply {
                        add("time_start", time.get("time_start"))
                        add("time_end", time.get("time_end"))
                        add("locations", JsonArray().apply {
                            time.getAsJsonArray("locations").map { it.asString }
                                .filter { !taken(containerId, people, time.get("time_start").asLong, it, meetingId) }
                                .forEach { add(JsonObject().apply { addProperty("location_name", it) }) }
                        })
                    }
                }
            if (times.isNotEmpty()) add(JsonObject().apply {
                add("date", day.get("date"))
                add("timeslots", JsonArray().apply { times.forEach(::add) })
            })
        }
    })
}

/** A meeting request to recipient_id at time_start in location (or, with [meetingId], its new time and place, pending again). */
private fun BackendStandIn.requestMeeting(containerId: Long, userId: String, call: BackendStandIn.Call, meetingId: String?): BackendStandIn.Reply {
    val otherId = call.text("recipient_id") ?: return fail(400, "Missing recipient_id")
    val start = call.body.get("time_start")?.asLong ?: return fail(400, "Missing time_start")
    val location = call.text("location") ?: return fail(400, "Missing location")
    val slot = list("meeting_slots").filter { it.get("container_id").asLong == containerId }
        .flatMap { it.getAsJsonArray("times").map { t -> t.asJsonObject } }
        .firstOrNull { it.get("time_start").asLong == start && JsonPrimitive(location) in it.getAsJsonArray("locations") }
        ?: return fail(400, "No such time and location")
    if (taken(containerId, listOf(userId, otherId), start, null, meetingId) || taken(containerId, emptyList(), start, location, meetingId)) {
        return fail(409, "This time or location is taken")
    }
    val message = call.text("message") ?: ""
    if (meetingId == null) {
        if (pendingRequests(userId) >= data.get("meeting_request_limit").asInt) return fail(402, "Pending meeting requests' limit reached")
        addMeeting(containerId, userId, otherId, start, slot.get("time_end").asLong, location, message)
        return ok(JsonPrimitive(list("meetings").last().text("meeting_id")))
    }
    val meeting = list("meetings").firstOrNull { it.text("meeting_id") == meetingId && userId in it.attendeeIds() }
        ?: return fail(404, "Unknown meeting")
    meeting.addProperty("date_start", start)
    meeting.addProperty("date_end", slot.get("time_end").asLong)
    meeting.addProperty("location", location)
    meeting.addProperty("message", message)
    meeting.addProperty("status", "pending")
    val other = meeting.attendeeIds().first { it != userId }
    meeting.addProperty("requestor_id", userId)
    meeting.addProperty("recipient_id", other)
    meeting.getAsJsonArray("attendees").forEach {
        it.asJsonObject.addProperty("status", if (it.asJsonObject.text("thing_id") == userId) "accepted" else "pending")
    }
    return ok(JsonPrimitive(meetingId))
}
