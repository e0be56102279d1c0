/*
 * Backend stand-in. Stands in for the app's REST backend (the server RestApi / RestApiImpl talk
 * to), which cannot be reached here. It is a small HTTP server on localhost (the JDK's
 * com.sun.net.httpserver) that answers the calls RestApiImpl makes, plus the sign-in calls, from
 * state held in memory. The state is loaded from seed.json in this folder, and writes change it.
 * Tests call BackendStandIn.start(0) and point the app at `url` (system property backend.url).
 * The start command runs main, which listens on port 8080 or the port given as first argument. The
 * addresses of its own pages that the seed names (at http://localhost:8080/) point at the port it has.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class BackendStandIn private constructor(val data: JsonObject, port: Int) {

    /**
     * Sign-in tokens exist only in this map: they never expire, stopping the server drops them
     * all, and only deleteAccount removes any.
     */
    private val tokens = mutableMapOf<String, Long>()
    /**
     * Failed password sign-ins per lower-cased email. The count clears only on a successful
     * sign-in or when a new server starts; it has no time-based reset.
     */
    private val failedLogins = mutableMapOf<String, Int>()
    /**
     * Bound to the loopback address, so only processes on the same machine reach it.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { handle(it) }
        createContext("/documents/") { serveDocument(data, it) }
        createContext("/pictures/") { servePicture(data, it) }
        createContext("/ads/") { serveAd(data, it) }
        start()
    }

    val port: Int get() = server.address.port
    val url: String get() = "http://localhost:$port/1/"

    fun stop() = server.stop(0)

    internal class Call(val exchange: HttpExchange, val path: List<String>) {
        val body: JsonObject by lazy {
            val text = exchange.requestBody.readBytes().decodeToString()
            if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        }

        fun text(name: String): String? = body.get(name)?.takeUnless { it.isJsonNull }?.asString

        fun query(name: String): String? = exchange.requestURI.rawQuery?.split('&')
            ?.map { it.split('=', limit = 2) }?.firstOrNull { it[0] == name }
            ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }

        val token: String?
            get() = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
    }

    internal class Reply(val status: Int, val body: JsonElement)

    internal fun ok(body: JsonElement = JsonObject()) = Reply(200, body)

    internal fun fail(status: Int, message: String) =
        Reply(status, JsonObject().apply { addProperty("error", message) })

    internal fun list(name: String): List<JsonObject> = data.getAsJsonArray(name).map { it.asJsonObject }

    private fun account(id: Long?) = list("accounts").firstOrNull { it.get("id").asLong == id }

    private fun accountByEmail(email: String?) =
        list("accounts").firstOrNull { it.get("email").asString.equals(email?.trim(), ignoreCase = true) }

    internal fun signedIn(call: Call) = account(tokens[call.token])

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
            .map { URLDecoder.decode(it, "UTF-8") }
        val reply = try {
            // Every request is handled under one lock on this object, so requests run one at a
            // time against the shared JSON.
            synchronized(this) {
                if (path.firstOrNull() != "1") fail(404, "Not found")
                else route(exchange.requestMethod, path.drop(1), Call(exchange, path.drop(1)))
            }
        } catch (e: RuntimeException) {
            // Any RuntimeException, such as a missing field or an id that does not parse as a
            // number, becomes a 400 reply carrying the exception's message.
            fail(400, "Bad request: ${e.message}")
        }
        val bytes = reply.body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, p: List<String>, call: Call): Reply = when {
        p.isEmpty() -> ok(JsonObject().apply { addProperty("status", "ok") })
        method == "GET" && p.size == 3 && p[0] == "users" && p[2] == "notifications" -> notifications(p[1].toLong(), call)
        method == "POST" && p == listOf("notifications", "actions") -> notificationAction(call)
        method == "POST" && p == listOf("ratings") -> rating(call)
        method == "POST" && p == listOf("login", "email") -> emailCheck(call)
        method == "POST" && p == listOf("login", "password") -> passwordLogin(call)
        method == "POST" && p == listOf("login", "guest") -> guestLogin(call)
        method == "POST" && p == listOf("badges", "verify") -> verifyBadge(call)
        method == "POST" && p == listOf("accounts", "password-check") -> passwordCheck(call)
        method == "POST" && p == listOf("accounts") -> createAccount(call)
        method == "POST" && p == listOf("login", "anonymous") -> ok(session(anonymousAccount(), firstLogin = false))
        method == "POST" && (p == listOf("login", "reset") || p == listOf("badges", "reminder")) -> mailRequest(call)
        method == "GET" && p == listOf("login", "sso") -> data.get("sso")?.let { ok(it) } ?: fail(404, "No single sign-on")
        method == "POST" && p.size == 3 && p[0] == "login" && p[1] == "sso" -> ssoLogin(p[2], call)
        method == "GET" && p == listOf("containers") -> containers(call)
        method == "GET" && p.size == 3 && p[0] == "containers" && p[1] == "config" -> containerConfig(p[2])
        method == "GET" && p == listOf("users", "me") -> currentUser(call)
        method == "GET" && p.size == 2 && p[0] == "floorplans" -> floorPlan(data, p[1].toLong())?.let(::ok) ?: fail(404, "No floor plan")
        method == "GET" && p == listOf("application", "profile") -> ok(data.getAsJsonObject("application"))
        method == "POST" && p == listOf("analytics", "events") -> analyticsEvent(call)
        method == "DELETE" && p == listOf("users", "me") -> deleteAccount(call)
        method in setOf("PATCH", "POST") && p.take(2) == listOf("users", "me") -> profileEditRoute(method, p, call)
        method == "GET" && p.size == 3 && p[0] == "containers" && p[2] == "session-scans" -> sessionScans(p[1].toLong(), call)
        p[0] == "leads" -> leadRoute(method, p, call)
        p[0] == "scans" || p[0] == "session-scans" || p.getOrNull(2) == "scans" -> scanRoute(method, p, call)
        p[0] == "chats" -> chatRoute(method, p, call)
        p[0] == "users" && p.getOrNull(2) == "chats" -> chatItems(call, account(p[1].toLong()), null)
        p[0] == "sessions" -> sessionRoute(method, p, call)
        p[0] == "metadata" || p.getOrNull(2) in setOf("metadata", "contact-sharing") -> profileRoute(method, p, call)
        p[0] == "containers" && p.getOrNull(2) == "people" -> peopleList(method, p, call)
        p[0] == "containers" && p.last() == "filters" -> filterRoute(method, p, call)
        p[0] == "containers" && p.getOrNull(2) in setOf("lists", "featured") -> nativeListRoute(method, p, call)
        p[0] == "containers" && p.getOrNull(2) == "search" -> globalSearch(method, p, call)
        p[0] == "containers" && p.getOrNull(2) == "things" && p.getOrNull(4) in setOf("connection", "flag", "lead") -> thingAction(method, p, call)
        p[0] == "containers" && p.getOrNull(2) == "program" -> programRoute(method, p, call)
        isMeetingCall(method, p) -> meetingRoute(method, p, call)
        p[0] == "containers" && p.getOrNull(2) in PEOPLE_PARTS || p[0] == "users" && p.getOrNull(2) == "meeting-limit" -> peopleRoute(method, p, call)
        p == listOf("realtime", "events") || p[0] == "meetings" && p.size in 2..3 && method != "DELETE" -> chatEventRoute(method, p, call)
        p[0] in setOf("things", "meetings") || p.getOrNull(2) in EVENT_PARTS -> eventRoute(method, p, call)
        else -> fail(404, "Not found")
    }

    /** The user's current event, rights, hosted-buyer state and banners; things (people); meetings. */
    private fun eventRoute(method: String, p: List<String>, call: Call): Reply {
        val user = signedIn(call) ?: return fail(401, "Not signed in")
        val id = p[1]
        return when {
            p[0] == "users" && id.toLong() != user.id -> fail(403, "Not your account")
            method == "GET" && p[0] == "users" && p[2] == "container" -> currentContainer(user, call.query("container_id")?.toLong())
            method == "GET" && p[0] == "users" && p[2] == "permissions" ->
                ok(JsonArray().apply { list("permissions").filter { it.get("user_id").asLong == user.id }.forEach(::add) })
            p[0] == "containers" && p[2] == "hosted-buyers" && p.size == 4 -> hostedBuyer(method, id.toLong(), p[3].toLong(), user, call)
            method == "GET" && p[0] == "containers" && p[2] == "profile-editing" ->
                ok(list("profile_editing").firstOrNull { it.get("container_id").asString == id } ?: JsonObject().apply { addProperty("blocked", false) })
            method == "GET" && p[0] == "containers" && p[2] == "ads" ->
                ok(JsonArray().apply { list("ads").filter { it.get("container_id").asString == id }.forEach(::add) })
            method == "GET" && p[0] == "things" && p.size == 2 -> thing(id.toLong())
            method == "GET" && p[0] == "things" && p.getOrNull(2) == "meetings" -> ok(JsonArray().apply {
                list("meetings").filter { m -> listOf(id, user.id.toString()).all { it in m.attendeeIds() } }.forEach { add(meetingView(it)) }
            })
            method == "DELETE" && p[0] == "meetings" && p.size == 2 -> leaveMeeting(id, user)
            else -> fail(404, "Not found")
        }
    }

    /**
     * The home feed, swipe cards and answers ("yes"/"no" to a person, kept in "answers"), the
     * pending meeting requests against the limit, and a first message to a person (into their chat).
     */
    private fun peopleRoute(method: String, p: List<String>, call: Call): Reply {
        val user = signedIn(call) ?: return fail(401, "Not signed in")
        val containerId = p[1].toLong()
        return when {
            p[0] == "users" -> if (containerId != user.id) fail(403, "Not your account") else ok(JsonObject().apply {
                addProperty("pending", list("meetings").count { it.get("requestor_id").asString == user.id.toString() && it.get("status").asString == "pending" })
                add("limit", data.get("meeting_request_limit"))
            })
            user.getAsJsonArray("containers").none { it.asLong == containerId } -> fail(403, "Not registered for this event")
            method == "GET" && p[2] == "swipe-cards" -> ok(JsonArray().apply { swipeCards(containerId, user.id).forEach(::add) })
            method == "GET" && p[2] == "feed" -> ok(JsonArray().apply { feed(containerId, user.id).forEach(::add) })
            method == "POST" && p[2] == "answers" -> {
                val answer = call.text("answer")?.takeIf { it == "yes" || it == "no" } ?: return fail(400, "Answer yes or no")
                val thingId = call.body.get("thing_id")?.asLong ?: return fail(400, "Missing thing_id")
                // A new answer to the same person takes the place of the earlier one.
                data.getAsJsonArray("answers").removeAll { it.asJsonObject.let { old -> old.get("container_id").asLong == containerId && old.get("from_thing_id").asLong == user.id && old.get("to_thing_id").asLong == thingId } }
                data.getAsJsonArray("answers").add(JsonObject().apply {
                    addProperty("container_id", containerId)
                    addProperty("from_thing_id", user.id)
                    addProperty("to_thing_id", thingId)
                    addProperty("answer", answer)
                    addProperty("used_swipe", call.body.get("used_swipe")?.asBoolean ?: false)
                })
                ok()
            }
            method == "POST" && p[2] == "things" && p.getOrNull(4) == "messages" -> {
                val text = call.text("message")?.takeIf { it.isNotBlank() } ?: return fail(400, "Empty message")
                val members = setOf(user.id, p[3].toLong())
                val chats = data.getAsJsonArray("chats")
                val chat = list("chats").firstOrNull { it.get("container_id").asLong == containerId && it.members().toSet() == members }
                    ?: JsonObject().apply {
                        addProperty("chat_id", (list("chats").maxOfOrNull { it.get("chat_id").asLong } ?: 0) + 1)
                        addProperty("container_id", containerId)
                        add("members", JsonArray().apply { members.forEach(::add) })
                        addProperty("date_created", System.currentTimeMillis() / 1000)
                        add("messages", JsonArray())
                        chats.add(this)
                    }
                chat.getAsJsonArray("messages").add(JsonObject().apply {
                    addProperty("id", list("chats").sumOf { it.getAsJsonArray("messages").size() } + 1L)
                    addProperty("sender_id", user.id)
                    addProperty("message", text)
                    addProperty("date_created", System.currentTimeMillis() / 1000)
                })
                ok()
            }
            else -> fail(404, "Not found")
        }
    }

    private fun answers(containerId: Long) = list("answers").filter { it.get("container_id").asLong == containerId }

    /** The event's other registered people the user has not answered, each saying whether they answered the user yes. */
    private fun swipeCards(containerId: Long, userId: Long): List<JsonObject> {
        val answered = answers(containerId).filter { it.get("from_thing_id").asLong == userId }.map { it.get("to_thing_id").asLong }
        return list("accounts").filter { account -> account.id != userId && account.getAsJsonArray("containers").any { it.asLong == containerId } }
            .map { it.id }.filter { it !in answered }
            .mapNotNull { id -> list("people").firstOrNull { it.id == id } }
            .map { person ->
                JsonObject().apply {
                    addProperty("id", person.id)
                    add("name", person.get("name"))
                    add("headline", person.get("job_title") ?: JsonNull.INSTANCE)
                    add("picture_url", person.get("picture_url") ?: JsonNull.INSTANCE)
                    addProperty("did_answer_yes", if (answers(containerId).any {
                        it.get("from_thing_id").asLong == person.id && it.get("to_thing_id").asLong == userId && it.get("answer").asString == "yes"
                    }) 1 else 0)
                }
            }
    }

    /** The home feed: people to meet (the swipe cards), the user's meetings in the event, then the user's own scan code. */
    private fun feed(containerId: Long, userId: Long): List<JsonObject> {
        val people = swipeCards(containerId, userId).map { card ->
            JsonObject().apply {
                addProperty("type", "thing")
                addProperty("id", card.get("id").asLong)
                addProperty("thing_id", card.get("id").asLong)
                addProperty("block_id", 1)
                addProperty("block_title", "People to meet")
                add("title", card.get("name"))
                add("subtitle", card.get("headline"))
                addProperty("action_type", "show_match")
            }
        }
        val meetings = list("meetings").filter { it.get("container_id").asLong == containerId && userId.toString() in it.attendeeIds() }.map { meeting ->
            val other = listOf("requestor_id", "recipient_id").map { meeting.get(it).asLong }.firstOrNull { it != userId }
            JsonObject().apply {
                addProperty("type", "meeting")
                add("id", meeting.get("meeting_id"))
                addProperty("block_id", 2)
                addProperty("block_title", "Your meetings")
                addProperty("title", list("people").firstOrNull { it.id == other }?.get("name")?.asString)
                add("subtitle", meeting.get("location"))
                add("from_user_id", meeting.get("requestor_id"))
                add("to_user_id", meeting.get("recipient_id"))
                add("date_start", meeting.get("date_start"))
                add("date_end", meeting.get("date_end"))
                addProperty("action_type", "show_meeting_scheduled")
            }
        }
        return people + meetings + scanIdBlock(userId)
    }

    /**
     * The user's current event (the one chosen last, else the first the account is registered for);
     * joining [picked] (one the user is registered for) makes it the current one.
     */
    private fun currentContainer(account: JsonObject, picked: Long? = null): Reply {
        if (picked != null) {
            if (account.getAsJsonArray("containers").none { it.asLong == picked }) return fail(403, "Not registered for this event")
            account.addProperty("container_id", picked)
        }
        val id = account.get("container_id")?.takeUnless { it.isJsonNull }?.asLong
            ?: account.getAsJsonArray("containers").firstOrNull()?.asLong ?: return fail(404, "No current event")
        val container = list("containers").firstOrNull { it.id == id } ?: return fail(404, "Unknown event")
        return ok(container.deepCopy().apply { remove("config") })
    }

    private fun hostedBuyer(method: String, containerId: Long, userId: Long, user: JsonObject, call: Call): Reply {
        val entries = data.getAsJsonArray("hosted_buyers")
        val entry = entries.map { it.asJsonObject }.firstOrNull { it.get("container_id").asLong == containerId && it.get("user_id").asLong == userId }
        return when (method) {
            "GET" -> entry?.let(::ok) ?: fail(404, "Not a hosted buyer")
            "PUT" -> {
                if (userId != user.id) return fail(403, "Not your account")
                val flag = call.body.get("hosted_buyer")?.asBoolean ?: return fail(400, "Missing hosted_buyer")
                ok((entry ?: JsonObject().apply {
                    addProperty("container_id", containerId)
                    addProperty("user_id", userId)
                    entries.add(this)
                }).apply { addProperty("hosted_buyer", flag) })
            }
            else -> fail(404, "Not found")
        }
    }

    private fun thing(id: Long): Reply {
        val person = list("people").firstOrNull { it.id == id } ?: return fail(404, "Unknown thing")
        val relations = JsonArray().apply {
            list("relations").filter { it.get("from_thing_id").asLong == id }
                .forEach { relation ->
                    add(JsonObject().apply {
                        add("to_thing_id", relation.get("to_thing_id"))
                        add("name", list("people").firstOrNull { it.id == relation.get("to_thing_id").asLong }?.get("name") ?: JsonNull.INSTANCE)
                    })
                }
        }
        return ok(JsonObject().apply {
            addProperty("id", id)
            add("name", person.get("name"))
            add("headline", person.get("job_title") ?: JsonNull.INSTANCE)
            add("picture_url", person.get("picture_url") ?: JsonNull.INSTANCE)
            add("relationships", JsonArray().apply { if (relations.size() > 0) add(JsonObject().apply { add("relations", relations) }) })
            addPersonDetails(id, this)
        })
    }

    /** A meeting as the app reads it: attendees and the requestor and recipient with their names. */
    internal fun meetingView(meeting: JsonObject): JsonObject {
        fun person(id: String?) = list("people").firstOrNull { it.get("id").asString == id }
        return meeting.deepCopy().apply {
            add("attendees", JsonArray().apply {
                meeting.getAsJsonArray("attendees").map { it.asJsonObject }.forEach { attendee ->
                    val person = person(attendee.get("thing_id").asString)
                    add(attendee.deepCopy().apply {
                        add("name", person?.get("name") ?: JsonNull.INSTANCE)
                        add("headline", person?.get("job_title") ?: JsonNull.INSTANCE)
                        add("company_name", person?.get("company") ?: JsonNull.INSTANCE)
                    })
                }
            })
            add("requestor", person(meeting.get("requestor_id")?.asString)?.get("name") ?: JsonNull.INSTANCE)
            add("recipient", person(meeting.get("recipient_id")?.asString)?.get("name") ?: JsonNull.INSTANCE)
        }
    }

    /** The user leaves the meeting; a meeting with fewer than two attendees left is gone. */
    private fun leaveMeeting(meetingId: String, user: JsonObject): Reply {
        val meetings = data.getAsJsonArray("meetings")
        val meeting = meetings.map { it.asJsonObject }.firstOrNull { it.get("meeting_id").asString == meetingId }
            ?: return fail(404, "Unknown meeting")
        val attendees = meeting.getAsJsonArray("attendees")
        if (!attendees.removeAll { it.asJsonObject.get("thing_id").asString == user.id.toString() }) return fail(403, "Not in this meeting")
        if (attendees.size() < 2) meetings.remove(meeting)
        return ok()
    }

    internal fun JsonObject.attendeeIds() = getAsJsonArray("attendees").map { it.asJsonObject.get("thing_id").asString }

    /** Fetched as seen (mark_as_read), the user's notifications that need no action count as read, as the app counts them. */
    private fun notifications(userId: Long, call: Call): Reply {
        account(userId) ?: return fail(404, "Unknown user")
        if (call.query("mark_as_read") == "true") {
            list("notifications").filter { it.get("user_id").asLong == userId && it.get("action")?.asString == "no_action" }
                .forEach { it.addProperty("read_flag", true) }
        }
        val own = JsonArray().apply { list("notifications").filter { it.get("user_id").asLong == userId }.forEach(::add) }
        return ok(JsonObject().apply { add("notifications", own) })
    }

    /** Acting on a notification marks it read and acted upon. */
    private fun notificationAction(call: Call): Reply {
        val action = call.body.get("action")?.takeIf { it.isJsonObject }?.asJsonObject
            ?: return fail(400, "Missing action")
        val notification = list("notifications").firstOrNull {
            it.get("broadcast_id").asString == action.get("broadcast_id")?.asString &&
                it.get("container_id").asString == action.get("container_id")?.asString
        } ?: return fail(404, "Unknown notification")
        notification.addProperty("read_flag", true)
        notification.addProperty("action_flag", true)
        return ok()
    }

    /** One rating per user and channel; a new one replaces the old. */
    private fun rating(call: Call): Reply {
        val userId = call.body.get("user_id").asLong
        account(userId) ?: return fail(404, "Unknown user")
        val channel = call.text("channel_url")
        if (channel.isNullOrBlank()) return fail(400, "Missing channel")
        val ratings = data.getAsJsonArray("ratings")
        ratings.removeAll { it.asJsonObject.get("user_id").asLong == userId && it.asJsonObject.get("channel_url").asString == channel }
        ratings.add(JsonObject().apply {
            addProperty("channel_url", channel)
            addProperty("user_id", userId)
            addProperty("rating", call.body.get("rating").asInt)
            add("labels_feedback", call.body.get("labels_feedback") ?: JsonArray())
        })
        return ok()
    }

    private fun emailCheck(call: Call): Reply {
        val account = accountByEmail(call.text("email")) ?: return fail(404, "Email not found")
        return ok(JsonObject().apply {
            addProperty("email", account.get("email").asString)
            addProperty("activated", account.get("activated").asBoolean)
        })
    }

    private fun passwordLogin(call: Call): Reply {
        val email = call.text("email")?.trim()?.lowercase() ?: return fail(400, "Missing email")
        if ((failedLogins[email] ?: 0) >= MAX_FAILED_LOGINS) return fail(429, "Too many attempts, try again later")
        val account = accountByEmail(email) ?: return fail(404, "Email not found")
        // Passwords are compared as plain text with the account's seeded password field; guest
        // accounts always fail here, and each failure counts toward the limit.
        if (account.get("guest").asBoolean || account.get("password").asString != call.text("password")) {
            failedLogins[email] = (failedLogins[email] ?: 0) + 1
            return fail(401, "Wrong email or password")
        }
        if (!account.get("activated").asBoolean) return fail(403, "Account not activated")
        failedLogins.remove(email)
        return ok(session(account, firstLogin = false))
    }

    private fun guestLogin(call: Call): Reply {
        val email = call.text("email")?.trim()?.lowercase()
        if (email.isNullOrBlank() || '@' !in email) return fail(400, "invalid email")
        accountByEmail(email)?.let { existing ->
            return if (existing.get("guest").asBoolean) ok(session(existing, firstLogin = false))
            else fail(409, "This email has an account, sign in with its password")
        }
        val guestContainers = list("containers").filter { it.get("guest_access").asBoolean }.map { it.get("id").asLong }
        return ok(session(newAccount(email, null, guest = true, activated = true, guestContainers), firstLogin = true))
    }

    private fun verifyBadge(call: Call): Reply {
        val badge = list("badges").firstOrNull { it.get("id").asString.equals(call.text("badge_id")?.trim(), true) }
            ?.takeIf { it.get("email").asString.equals(call.text("email")?.trim(), true) }
            ?: return fail(404, "Badge not found")
        if (badge.get("claimed").asBoolean) return fail(409, "Badge already claimed")
        return ok(JsonObject().apply {
            addProperty("badge_id", badge.get("id").asString)
            addProperty("container_id", badge.get("container_id").asLong)
        })
    }

    private fun passwordCheck(call: Call): Reply {
        val reason = passwordProblem(call.text("password") ?: "")
        return ok(JsonObject().apply {
            addProperty("reason", reason ?: "")
            addProperty("password_acceptable", if (reason == null) 1 else 0)
        })
    }

    /** With an unclaimed badge the account is active at once; without one it awaits activation. */
    private fun createAccount(call: Call): Reply {
        val email = call.text("email")?.trim()?.lowercase()
        if (email.isNullOrBlank() || '@' !in email) return fail(400, "Invalid email")
        if (accountByEmail(email) != null) return fail(409, "Account already exists")
        val password = call.text("password") ?: ""
        passwordProblem(password)?.let { return fail(400, it) }
        val badge = call.text("badge_id")?.let { id ->
            list("badges").firstOrNull { it.get("id").asString.equals(id.trim(), true) && it.get("email").asString == email }
                ?: return fail(404, "Badge not found")
        }
        if (badge?.get("claimed")?.asBoolean == true) return fail(409, "Badge already claimed")
        badge?.addProperty("claimed", true)
        newAccount(email, password, guest = false, activated = badge != null, listOfNotNull(badge?.get("container_id")?.asLong))
        return ok(JsonObject().apply {
            addProperty("email", true)
            addProperty("password", true)
            addProperty("activation", badge == null)
        })
    }

    /** One shared guest account (created on first use) with access to the events open to guests. */
    private fun anonymousAccount(): JsonObject = accountByEmail(ANONYMOUS_EMAIL) ?: newAccount(
        ANONYMOUS_EMAIL, null, guest = true, activated = true,
        list("containers").filter { it.get("guest_access").asBoolean }.map { it.get("id").asLong },
    )

    /** A password reset or badge reminder mail: counted per email, nothing is sent from here. */
    private fun mailRequest(call: Call): Reply {
        val account = accountByEmail(call.text("email")) ?: return fail(404, "Email not found")
        data.getAsJsonArray("mails").add(JsonObject().apply {
            addProperty("email", account.get("email").asString)
            addProperty("path", call.path.joinToString("/"))
        })
        return ok()
    }

    /**
     * Single sign-on. The identity provider's token is the sign-in form's query string
     * "iss=<issuer>&<name>=<value>..." (username and password); "password" takes email and password.
     */
    private fun ssoLogin(kind: String, call: Call): Reply {
        val sso = data.getAsJsonObject("sso") ?: return fail(404, "No single sign-on")
        val fields = if (kind == "password") {
            mapOf("iss" to sso.get("issuer").asString, "username" to call.text("email"), "password" to call.text("password"))
        } else {
            (call.text("token") ?: "").split('&').map { it.split('=', limit = 2) }
                .associate { URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
        }
        if (fields["iss"] != sso.get("issuer").asString) return fail(401, "Unknown identity provider")
        val account = accountByEmail(fields["username"])
            ?.takeIf { !it.get("guest").asBoolean && it.get("password").asString == fields["password"] }
            ?: return fail(401, "Wrong email or password")
        return ok(session(account, firstLogin = false))
    }

    private fun containers(call: Call): Reply {
        val account = signedIn(call) ?: return fail(401, "Not signed in")
        val ids = account.getAsJsonArray("containers").map { it.asLong }
        return ok(JsonArray().apply {
            list("containers").filter { it.get("id").asLong in ids }
                .forEach { add(it.deepCopy().apply { remove("config") }) }
        })
    }

    private fun containerConfig(code: String): Reply {
        val container = list("containers").firstOrNull {
            it.get("code").asString.replace(" ", "").equals(code.replace(" ", ""), ignoreCase = true)
        } ?: return fail(404, "Unknown event code")
        return ok(JsonObject().apply { add("data", container.get("config")) })
    }

    private fun chatRoute(method: String, p: List<String>, call: Call): Reply {
        val user = signedIn(call) ?: return fail(401, "Not signed in")
        if (p.size == 1) return chatItems(call, user, call.query("chat_id")?.takeIf { it.isNotEmpty() })
        val chat = list("chats").firstOrNull { it.get("chat_id").asString == p[1] && user.id in it.members() }
            ?: return fail(404, "Unknown chat")
        val messages = chat.getAsJsonArray("messages")
        return when {
            method == "GET" && p.size == 2 -> ok(chatItem(chat, user.id))
            method == "GET" && p.getOrNull(2) == "messages" -> {
                val after = call.query("after")?.toLong() ?: 0
                chat.add("read", (chat.get("read")?.asJsonObject ?: JsonObject()).apply {
                    addProperty(user.id.toString(), messages.maxOfOrNull { it.asJsonObject.get("id").asLong } ?: 0)
                })
                ok(JsonArray().apply { messages.reversed().filter { it.asJsonObject.get("id").asLong > after }.forEach(::add) })
            }
            method == "POST" && p.getOrNull(2) == "messages" -> {
                val text = call.text("message")
                if (text.isNullOrBlank()) return fail(400, "Empty message")
                val message = JsonObject().apply {
                    addProperty("id", list("chats").sumOf { it.getAsJsonArray("messages").size() } + 1L)
                    addProperty("sender_id", user.id)
                    addProperty("message", text)
                    addProperty("date_created", System.currentTimeMillis() / 1000)
                }
                messages.add(message)
                ok(message)
            }
            else -> fail(404, "Not found")
        }
    }

    /**
     * The user's chats, newest first. The app replaces its stored list with this answer, so the
     * list is whole whatever "since" (the newest message the app holds) says.
     */
    private fun chatItems(call: Call, user: JsonObject?, chatId: String?): Reply {
        user ?: return fail(404, "Unknown user")
        val items = list("chats").filter { user.id in it.members() && (chatId == null || it.get("chat_id").asString == chatId) }
            .map { chatItem(it, user.id) }
            .sortedByDescending { it.get("last_message_date")?.asLong ?: 0 }
            .take(call.query("limit")?.toInt() ?: Int.MAX_VALUE)
        return ok(JsonArray().apply { items.forEach(::add) })
    }

    private fun chatItem(chat: JsonObject, userId: Long): JsonObject {
        val messages = chat.getAsJsonArray("messages").map { it.asJsonObject }
        val other = chat.members().firstOrNull { it != userId }
        val person = list("people").firstOrNull { it.get("id").asLong == other }
        val readUpTo = chat.get("read")?.asJsonObject?.get(userId.toString())?.asLong ?: 0
        val unread = messages.count { it.get("sender_id").asLong != userId && it.get("id").asLong > readUpTo }
        return JsonObject().apply {
            addProperty("chat_id", chat.get("chat_id").asString)
            addProperty("thing_id", other)
            addProperty("date_created", chat.get("date_created").asLong)
            addProperty("name", person?.get("name")?.asString)
            add("picture_url", person?.get("picture_url") ?: JsonNull.INSTANCE)
            addProperty("last_message", messages.lastOrNull()?.get("message")?.asString)
            addProperty("last_message_date", messages.lastOrNull()?.get("date_created")?.asLong)
            addProperty("new_messages_count", unread)
            addProperty("last_message_is_read", if (unread == 0) 1 else 0)
        }
    }

    private fun sessionRoute(method: String, p: List<String>, call: Call): Reply {
        val session = list("sessions").firstOrNull { it.get("id").asString == p.getOrNull(1) }
            ?: return fail(404, "Unknown session")
        val attendees = session.getAsJsonArray("attendees")
        return when {
            method == "GET" && p.size == 2 -> ok(session.deepCopy().apply {
                remove("attendees")
                addProperty("participants_count", attendees.size())
                addProperty("places_left", get("places").asInt - attendees.size())
                addProperty("attending", if (signedIn(call)?.id?.let { JsonPrimitive(it) } in attendees) 1 else 0)
                val rating = list("ratings").firstOrNull { it.get("user_id").asLong == signedIn(call)?.id && it.get("channel_url").asString == p[1] }
                add("feedback", rating?.get("rating") ?: JsonNull.INSTANCE)
                add("roles", sessionRoles(session))
            })
            method == "GET" && p.getOrNull(2) == "sponsors" -> ok(session.getAsJsonArray("sponsors"))
            method == "POST" && p.getOrNull(2) == "attendees" -> {
                val user = account(call.text("user_id")?.toLong()) ?: return fail(404, "Unknown user")
                if (session.get("container_id").asLong !in user.getAsJsonArray("containers").map { it.asLong }) {
                    return fail(403, "Not registered for this event")
                }
                if (JsonPrimitive(user.id) in attendees) return fail(409, "Already in your schedule")
                joinRefusal(session, user)?.let { return it }
                attendees.add(user.id)
                ok()
            }
            method == "DELETE" && p.getOrNull(2) == "attendees" && p.size == 4 -> {
                if (!attendees.remove(JsonPrimitive(p[3].toLong()))) fail(404, "Not in your schedule") else ok()
            }
            else -> fail(404, "Not found")
        }
    }

    /**
     * The profile metadata (an event's fields, a field's options in a language, the user's values
     * of a field) and the user's contact sharing setting in an event.
     */
    private fun profileRoute(method: String, p: List<String>, call: Call): Reply {
        val user = signedIn(call) ?: return fail(401, "Not signed in")
        if (p[0] == "users" && p[1].toLong() != user.id) return fail(403, "Not your account")
        fun field(id: String) = list("metadata").firstOrNull { it.get("metadata_id").asString == id }
        return when {
            method == "GET" && p[0] == "containers" && p.size == 3 -> ok(JsonArray().apply {
                list("metadata").filter { it.get("container_id").asString == p[1] }
                    .forEach { add(it.deepCopy().apply { remove("values") }) }
            })
            method == "GET" && p[0] == "metadata" && p.getOrNull(2) == "values" -> {
                val lang = call.query("lang") ?: "en"
                val values = field(p[1])?.getAsJsonArray("values") ?: return fail(404, "Unknown field")
                ok(JsonArray().apply {
                    values.map { it.asJsonObject }.forEach { option ->
                        val names = option.getAsJsonObject("names")
                        add(JsonObject().apply {
                            add("id", option.get("id"))
                            addProperty("is_freeform", 0)
                            add("value", names.get(lang) ?: names.get("en"))
                        })
                    }
                })
            }
            p[0] == "users" && p[2] == "metadata" && p.size == 4 -> {
                field(p[3]) ?: return fail(404, "Unknown field")
                val entries = data.getAsJsonArray("user_metadata")
                val entry = entries.map { it.asJsonObject }
                    .firstOrNull { it.get("user_id").asLong == user.id && it.get("metadata_id").asString == p[3] }
                when (method) {
                    "GET" -> ok(entry?.getAsJsonArray("values") ?: JsonArray())
                    "PUT" -> {
                        val values = call.body.getAsJsonArray("values") ?: return fail(400, "Missing values")
                        val changed = entry?.getAsJsonArray("values") != values
                        (entry ?: JsonObject().apply {
                            addProperty("user_id", user.id)
                            addProperty("metadata_id", p[3].toLong())
                            entries.add(this)
                        }).add("values", values)
                        ok(JsonObject().apply { addProperty("changed", changed) })
                    }
                    else -> fail(404, "Not found")
                }
            }
            p[0] == "users" && p[2] == "contact-sharing" -> {
                val containerId = (call.query("container_id") ?: call.text("container_id"))?.toLong() ?: return fail(400, "Missing container_id")
                val entries = data.getAsJsonArray("contact_sharing")
                val entry = entries.map { it.asJsonObject }
                    .firstOrNull { it.get("user_id").asLong == user.id && it.get("container_id").asLong == containerId }
                when (method) {
                    "GET" -> ok((entry?.deepCopy() ?: JsonObject().apply { addProperty("contact_sharing", "private") }).apply {
                        add("name", list("people").firstOrNull { it.id == user.id }?.get("name") ?: JsonNull.INSTANCE)
                    })
                    "PUT" -> ok((entry ?: JsonObject().apply {
                        addProperty("user_id", user.id)
                        addProperty("container_id", containerId)
                        entries.add(this)
                    }).apply {
                        call.body.get("contact_sharing")?.let { add("contact_sharing", it) }
                        call.body.get("contact_info")?.let { add("contact_info", it) }
                    })
                    else -> fail(404, "Not found")
                }
            }
            else -> fail(404, "Not found")
        }
    }

    /** The signed-in user; the current event is the one chosen last, else the first the account is in. */
    internal fun currentUser(call: Call): Reply {
        val account = signedIn(call) ?: return fail(401, "Not signed in")
        return ok(JsonObject().apply {
            addProperty("id", account.id)
            addProperty("user_id", account.id)
            addProperty("account_id", account.id)
            add("container_id", account.get("container_id") ?: account.getAsJsonArray("containers").firstOrNull() ?: JsonNull.INSTANCE)
            addProperty("has_password", account.get("password")?.isJsonNull == false)
            profileOf(account.id).entrySet().filter { it.key != "user_id" }.forEach { add(it.key, it.value) }
        })
    }

    /** Deletes the signed-in account and its sessions; a password, when sent, must be the account's. */
    private fun deleteAccount(call: Call): Reply {
        val account = signedIn(call) ?: return fail(401, "Not signed in")
        val password = call.text("password")
        if (password != null && password != account.get("password")?.takeUnless { it.isJsonNull }?.asString) {
            return fail(403, "Wrong password")
        }
        data.getAsJsonArray("accounts").remove(account)
        tokens.values.removeAll { it == account.id }
        return ok()
    }

    /** The event's sessions open to attendance scans: those whose scans need a password, or the others. */
    private fun sessionScans(containerId: Long, call: Call): Reply {
        signedIn(call) ?: return fail(401, "Not signed in")
        val passwordRequired = call.query("password_required").toBoolean()
        return ok(JsonArray().apply {
            list("sessions").filter {
                it.get("container_id").asLong == containerId &&
                    (it.get("scan_password_required")?.asBoolean == true) == passwordRequired
            }.forEach {
                add(JsonObject().apply {
                    add("id", it.get("scan_id") ?: it.get("id"))
                    add("name", it.get("name"))
                    add("startTime", it.get("date_start"))
                    add("endTime", it.get("date_end"))
                    add("location", it.get("session_location") ?: JsonNull.INSTANCE)
                })
            }
        })
    }

    /** Events count only with this application's analytics key and a known user. */
    private fun analyticsEvent(call: Call): Reply {
        val key = "Basic: " + data.getAsJsonObject("application").get("token").asString
        if (call.exchange.requestHeaders.getFirst("Authorization") != key) return fail(403, "Wrong analytics key")
        account(call.text("user_id")?.toLong()) ?: return fail(404, "Unknown user")
        val events = data.getAsJsonArray("analytics_events") ?: JsonArray().also { data.add("analytics_events", it) }
        events.add(call.body)
        return ok()
    }

    internal val JsonObject.id: Long get() = get("id").asLong

    internal fun JsonObject.members() = getAsJsonArray("members").map { it.asLong }

    private fun passwordProblem(password: String): String? = when {
        password.length < 8 -> "At least 8 characters"
        password.none { it.isDigit() } || password.none { it.isLetter() } -> "Letters and digits are both needed"
        else -> null
    }

    private fun newAccount(email: String, password: String?, guest: Boolean, activated: Boolean, containers: List<Long>): JsonObject {
        val id = (list("people").maxOf { it.get("id").asLong }) + 1
        data.getAsJsonArray("people").add(JsonObject().apply {
            addProperty("id", id)
            addProperty("name", email.substringBefore('@'))
        })
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("email", email)
            add("password", password?.let(::JsonPrimitive) ?: JsonNull.INSTANCE)
            addProperty("activated", activated)
            addProperty("guest", guest)
            add("containers", JsonArray().apply { containers.forEach(::add) })
            data.getAsJsonArray("accounts").add(this)
        }
    }

    private fun session(account: JsonObject, firstLogin: Boolean): JsonObject {
        // The user token is a random UUID whose only check is the lookup in the tokens map.
        val token = UUID.randomUUID().toString()
        tokens[token] = account.get("id").asLong
        return JsonObject().apply {
            addProperty("user_token", token)
            addProperty("first_login", firstLogin)
            add("chat_token", JsonObject().apply {
                // The chat identity is built from the account id and the chat token is another
                // random UUID; nothing else in this code issues or checks either of them.
                addProperty("IdentityId", "local:${account.get("id").asLong}")
                addProperty("Token", UUID.randomUUID().toString())
            })
        }
    }

    companion object {
        private const val MAX_FAILED_LOGINS = 5
        private const val ANONYMOUS_EMAIL = "guest@anonymous.local"
        private val EVENT_PARTS = setOf("container", "permissions", "hosted-buyers", "profile-editing", "ads")
        private val PEOPLE_PARTS = setOf("feed", "swipe-cards", "answers", "things")

        /** Starts on the given port of the loopback address; 0 picks a free one. */
        fun start(port: Int): BackendStandIn {
            // seed.json is read from the classpath root on every start, so each server begins from
            // the same seeded data.
            val seed = BackendStandIn::class.java.getResourceAsStream("/seed.json")!!.reader().use { it.readText() }
            return BackendStandIn(JsonParser.parseString(seed).asJsonObject, port).also { it.rebaseSeed() }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = start(args.firstOrNull()?.toInt() ?: 8080)
            println("Backend stand-in listening on ${standIn.url}")
        }
    }
}
