/*
 * Maps every RestApi call to a path under the base URL and sends it through call. call adds the
 * Accept-Language and Authorization headers, runs the blocking OkHttp request on the IO dispatcher
 * and turns the outcome into a NetworkResponse. The inline get, post and send helpers capture the
 * caller's result type as a Gson Type, and request turns any body into JSON. HTTP errors, I/O
 * failures and unparseable JSON come back as Error values. A 401 is also reported to the
 * ApplicationCallback, and an I/O failure makes NetworkInfo probe again.
 */
package api

import at.intros.api.models.NativeListModel
import android.util.Log
import app.feed.CurrentUser
import app.api.RestApi
import app.callback.ApplicationCallback
import applicationdata.ProfileInfo
import at.intros.api.NetworkResponse
import at.intros.api.models.CDPAnalyticsEventPayload
import at.intros.api.models.ChatItem
import at.intros.api.models.ChatMessage
import at.intros.api.models.EventProgramItem
import at.intros.api.models.GlobalSearchPage
import at.intros.api.models.NotificationsResponse
import at.intros.api.models.SessionScanItem
import at.intros.api.models.SessionSpecialSponsor
import at.intros.api.models.postmodels.PostNotificationAction
import at.intros.api.models.newlogin.BodyResponseAnonymousLogin
import at.intros.api.models.newlogin.BodyResponseCreateAccount
import at.intros.api.models.newlogin.BodyResponseCreatePassword
import at.intros.api.models.newlogin.BodyResponseGuestLogin
import at.intros.api.models.newlogin.BodyResponseNewLogin
import app.repository.PermissionEntry
import at.intros.api.models.BannerAdInfo
import at.intros.api.models.Container
import at.intros.api.models.HostedBuyerInfo
import at.intros.api.models.ProfileEditingPermission
import at.intros.api.models.User
import at.intros.api.models.containerConfig.ContainerConfigResponse
import at.intros.api.models.meeting.Meeting
import at.intros.api.models.NewMessage
import at.intros.api.models.ScheduleItem
import at.intros.api.models.ExtendedFeedbackItem
import at.intros.api.models.meeting.MeetingDate
import at.intros.api.models.ContactSharingInfo
import at.intros.api.models.cpf.CpfData
import at.intros.api.models.cpf.CpfDataValue
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zenredor.database.entity.userfeed.UserFeedBlockItemEntity
import at.intros.api.models.MeetingLimitInfo
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * RestApi over HTTP: OkHttp requests against DataProvider.baseUrl with its language and token,
 * JSON read and written with Gson. A 401 reports an expired session to the ApplicationCallback; a failed connection asks
 * NetworkInfo to probe again.
 */
class RestApiImpl(
    private val dataProvider: DataProvider,
    private val applicationCallback: ApplicationCallback,
    private val networkInfo: NetworkInfo,
    private val logRequests: Boolean,
) : RestApi {

    /**
     * One client serves all requests: a connection must open within 10 seconds and each read may
     * wait at most 30, else OkHttp throws an IOException that call turns into an Error.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    /**
     * Default Gson, shared by request bodies and responses.
     */
    private val gson = Gson()

    /**
     * Paths are relative and simply appended, so this request goes to baseUrl + "containers".
     */
    override suspend fun getContainers() = get<List<Container>>("containers")

    /**
     * container_id is added only when given: userId 5 with containerId 9 gives
     * users/5/container?container_id=9, and with null just users/5/container.
     */
    override suspend fun getContainerJoined(userId: Long, containerId: Long?) =
        get<Container>("users/$userId/container" + (containerId?.let { "?container_id=$it" } ?: ""))

    /**
     * The code is URL-encoded because it forms a path segment, so a slash in it becomes %2F
     * instead of splitting the path.
     */
    override suspend fun getContainerConfig(code: String) = get<ContainerConfigResponse>("containers/config/${code.encoded()}")

    override suspend fun getHostedBuyerState(containerId: Long, userId: Long) =
        get<HostedBuyerInfo>("containers/$containerId/hosted-buyers/$userId")

    override suspend fun updateHostedBuyer(containerId: Long, userId: Long, hostedBuyer: Boolean) =
        send<HostedBuyerInfo>("containers/$containerId/hosted-buyers/$userId", "PUT", mapOf("hosted_buyer" to hostedBuyer))

    override suspend fun getPermissions(userId: Long) = get<List<PermissionEntry>>("users/$userId/permissions")

    override suspend fun getProfileEditingPermission(containerId: Long) =
        get<ProfileEditingPermission>("containers/$containerId/profile-editing")

    override suspend fun getBannerAds(containerId: Long) = get<List<BannerAdInfo>>("containers/$containerId/ads")

    override suspend fun getThing(thingId: Long) = get<User>("things/$thingId")

    override suspend fun getMeetings(thingId: Long) = get<List<Meeting>>("things/$thingId/meetings")

    /**
     * send always serializes a body, so this DELETE carries {}; the Unit type means the answer is
     * not parsed.
     */
    override suspend fun removeMeeting(meetingId: String) = send<Unit>("meetings/${meetingId.encoded()}", "DELETE", emptyMap<String, Any>())

    /**
     * Only the non-null filters join the query: start 1 with status open gives
     * schedule?start=1&status=open, and with all three null the path ends in a bare schedule?.
     */
    override suspend fun getSchedule(userId: Long, start: Long?, end: Long?, status: String?) =
        get<List<ScheduleItem>>("users/$userId/schedule?" + listOfNotNull(
            start?.let { "start=$it" }, end?.let { "end=$it" }, status?.let { "status=${it.encoded()}" },
        ).joinToString("&"))

    override suspend fun postMeetingAction(meetingId: String, action: String) =
        post<Unit>("meetings/${meetingId.encoded()}/${action.encoded()}", emptyMap<String, Any>())

    /**
     * Ids are joined with commas, so [1, 3] gives types=1,3, and an empty collection sends types=
     * with no value.
     */
    override suspend fun getFeedbackItems(typeIds: Collection<Int>) =
        get<List<ExtendedFeedbackItem>>("feedback-items?types=" + typeIds.joinToString(","))

    /**
     * The zone id is encoded since it may contain a slash; meeting_id is appended only when
     * non-null.
     */
    override suspend fun getMeetingDates(userId: Long, otherId: Long, meetingId: Int?, timeZone: String) =
        get<List<MeetingDate>>("users/$userId/meeting-dates?with=$otherId&tz=${timeZone.encoded()}" + (meetingId?.let { "&meeting_id=$it" } ?: ""))

    /**
     * A null meetingId creates a meeting by POST; otherwise the meeting at that id is replaced by
     * PUT. Both read the answer as a String.
     */
    override suspend fun requestMeeting(meetingId: Int?, request: Map<String, Any>) =
        if (meetingId == null) post<String>("meetings", request) else send<String>("meetings/$meetingId", "PUT", request)

    /**
     * The TypeToken subclass is made inside this inline function so that T is the caller's
     * concrete type, e.g. List<Meeting> rather than an erased List, and Gson can build the right
     * elements.
     */
    private suspend inline fun <reified T> send(path: String, method: String, body: Any): NetworkResponse<T> =
        call(request(path, method, body), object : TypeToken<T>() {}.type)

    /**
     * mark_as_read is sent only when true; false sends no query at all.
     */
    override suspend fun getNotifications(userId: Long, markAsRead: Boolean) =
        get<NotificationsResponse>("users/$userId/notifications" + if (markAsRead) "?mark_as_read=true" else "")

    override suspend fun postNotificationAction(dateCreated: Long, action: PostNotificationAction?) =
        post<Unit>("notifications/actions", mapOf("date_created" to dateCreated, "action" to action))

    /**
     * postRating and postRatingWithFeedback share the ratings path; the second adds
     * labels_feedback as a JSON array.
     */
    override suspend fun postRating(channelUrl: String, userId: Long, rating: Int) =
        post<Unit>("ratings", mapOf("channel_url" to channelUrl, "user_id" to userId, "rating" to rating))

    override suspend fun postRatingWithFeedback(
        channelUrl: String,
        userId: Long,
        rating: Int,
        labelsFeedback: List<String>,
    ) = post<Unit>(
        "ratings",
        mapOf("channel_url" to channelUrl, "user_id" to userId, "rating" to rating, "labels_feedback" to labelsFeedback)
    )

    override suspend fun sendMessage(chatId: Long, text: String) =
        post<ChatMessage>("chats/$chatId/messages", mapOf("message" to text))

    override suspend fun fetchChat(chatId: Long) = get<ChatItem>("chats/$chatId")

    /**
     * chatId is a string here, so it is encoded for the query; since and limit are numbers and go
     * in as they are.
     */
    override suspend fun getMessagesSince(since: Long, chatId: String, limit: Int) =
        get<List<ChatItem>>("chats?since=$since&chat_id=${chatId.encoded()}&limit=$limit")

    override suspend fun getChatList(since: Long, userId: String) =
        get<List<ChatItem>>("users/${userId.encoded()}/chats?since=$since")

    /**
     * after is sent only with a lastId; without one the path has no query.
     */
    override suspend fun getChatMessages(chatId: Long, lastId: Long?) =
        get<List<ChatMessage>>("chats/$chatId/messages" + (lastId?.let { "?after=$it" } ?: ""))

    override suspend fun getCurrentUser() = get<CurrentUser>("users/me")

    /**
     * A null password is left out of the body, so the request carries {}.
     */
    override suspend fun deleteAccount(password: String?) = send<Unit>("users/me", "DELETE", mapOf("password" to password))

    override suspend fun getSessionScanItems(containerId: Long, passwordRequired: Boolean) =
        get<List<SessionScanItem>>("containers/$containerId/session-scans?password_required=$passwordRequired")

    // Sign-in (UserService)
    override suspend fun loginWithPassword(email: String, password: String) =
        post<BodyResponseNewLogin>("login/password", mapOf("email" to email, "password" to password))

    /**
     * The answer stays a raw JsonObject for the caller to pick fields from.
     */
    override suspend fun checkEmail(email: String) = post<JsonObject>("login/email", mapOf("email" to email))

    /**
     * containerId is a number, but the type and subtype ids are strings, each dropped from the
     * body when null.
     */
    override suspend fun guestLogin(email: String, containerId: Long, containerTypeId: String?, containerSubtypeId: String?) =
        post<BodyResponseGuestLogin>(
            "login/guest",
            mapOf("email" to email, "container_id" to containerId, "container_type_id" to containerTypeId, "container_subtype_id" to containerSubtypeId)
        )

    override suspend fun anonymousLogin() = post<BodyResponseAnonymousLogin>("login/anonymous", emptyMap<String, Any>())

    override suspend fun verifyBadge(badgeId: String, email: String) =
        post<JsonObject>("badges/verify", mapOf("badge_id" to badgeId, "email" to email))

    override suspend fun checkPassword(password: String) =
        post<BodyResponseCreatePassword>("accounts/password-check", mapOf("password" to password))

    override suspend fun createAccount(email: String, password: String, badgeId: String?) =
        post<BodyResponseCreateAccount>("accounts", mapOf("email" to email, "password" to password, "badge_id" to badgeId))

    override suspend fun requestPasswordReset(email: String) = post<Unit>("login/reset", mapOf("email" to email))

    override suspend fun sendBadgeReminder(email: String) = post<Unit>("badges/reminder", mapOf("email" to email))

    override suspend fun getSsoLoginInfo() = get<JsonObject>("login/sso")

    /**
     * kind picks the path; null container, provider or idp values are left out of the body.
     */
    override suspend fun ssoLogin(kind: String, token: String, containerId: String?, providerId: String?, idpName: String?) =
        post<BodyResponseNewLogin>(
            "login/sso/$kind",
            mapOf("token" to token, "container_id" to containerId, "provider_id" to providerId, "idp_name" to idpName)
        )

    override suspend fun ssoEmailLogin(email: String, password: String, providerId: String?, idpName: String?) =
        post<BodyResponseNewLogin>(
            "login/sso/password",
            mapOf("email" to email, "password" to password, "provider_id" to providerId, "idp_name" to idpName)
        )

    override suspend fun getSessionDetails(id: String, langTag: String) =
        get<EventProgramItem>("sessions/${id.encoded()}?lang=${langTag.encoded()}")

    /**
     * id is encoded for the path, while userId goes into the JSON body, which needs no URL
     * encoding.
     */
    override suspend fun addToSchedule(id: String, userId: String, attend: Boolean) =
        post<Unit>("sessions/${id.encoded()}/attendees", mapOf("user_id" to userId, "attend" to attend))

    override suspend fun getSessionSponsor(id: String) =
        get<List<SessionSpecialSponsor>>("sessions/${id.encoded()}/sponsors")

    /**
     * Built by hand so the DELETE goes without a body, unlike send; Unit::class.java makes call
     * skip parsing.
     */
    override suspend fun removeFromSchedule(id: String, userId: String) =
        call<Unit>(Request.Builder().url(dataProvider.baseUrl + "sessions/${id.encoded()}/attendees/${userId.encoded()}").delete(), Unit::class.java)

    override suspend fun getProfileInfo() = get<ProfileInfo>("application/profile")

    /**
     * The given authorization is sent as it is, in place of the bearer token built from
     * DataProvider.
     */
    override suspend fun trackEvent(authorization: String, payload: CDPAnalyticsEventPayload) =
        call<Unit>(request("analytics/events", "POST", payload), Unit::class.java, authorization)

    override suspend fun getUserFeed(containerId: Long) = get<List<UserFeedBlockItemEntity>>("containers/$containerId/feed")

    override suspend fun getSwipeCards(containerId: Long) = get<List<User>>("containers/$containerId/swipe-cards")

    /**
     * source is dropped from the body when null; the other fields are always sent.
     */
    override suspend fun postSwipeAnswer(containerId: Long, thingId: Long, answer: String, usedSwipe: Boolean, source: String?) =
        post<Unit>("containers/$containerId/answers", mapOf("thing_id" to thingId, "answer" to answer, "used_swipe" to usedSwipe, "source" to source))

    override suspend fun getMeetingLimitInfo(userId: String) = get<MeetingLimitInfo>("users/${userId.encoded()}/meeting-limit")

    override suspend fun postThingMessage(containerId: Long, thingId: Long, text: String) =
        post<Unit>("containers/$containerId/things/$thingId/messages", mapOf("message" to text))

    override suspend fun getConnection(containerId: Long, thingId: Long) =
        get<at.intros.api.models.Connection>("containers/$containerId/things/$thingId/connection")

    override suspend fun flagThing(containerId: Long, thingId: Long) =
        post<Unit>("containers/$containerId/things/$thingId/flag", emptyMap<String, Any>())

    override suspend fun deleteLead(containerId: Long, thingId: Long) =
        send<Unit>("containers/$containerId/things/$thingId/lead", "DELETE", emptyMap<String, Any>())

    override suspend fun getMeeting(meetingId: String) = get<Meeting>("meetings/${meetingId.encoded()}")

    override suspend fun acceptMeeting(meetingId: String) = post<Meeting>("meetings/${meetingId.encoded()}/accept", emptyMap<String, Any>())

    override suspend fun getChatEvents() = get<List<NewMessage>>("realtime/events")

    /**
     * query is appended only when non-null, so an empty string still sends query=.
     */
    override suspend fun getPeople(containerId: Long, list: String, query: String?, page: Int) =
        get<List<User>>("containers/$containerId/people?list=${list.encoded()}&page=$page" + (query?.let { "&query=${it.encoded()}" } ?: ""))

    /**
     * Each optional parameter is sent only when it is neither null nor empty, which is why the !!
     * cannot fail. filters are comma-joined before encoding, so [a, b] becomes filters=a%2Cb.
     */
    override suspend fun getListThings(containerId: Long, listId: Long, query: String?, sort: String?, filters: List<String>?, page: Int, session: String?) =
        get<List<NativeListModel.NativeListUser>>("containers/$containerId/lists/$listId/things?page=$page" +
            listOf("query" to query, "sort" to sort, "filters" to filters?.joinToString(","), "session" to session)
                .filter { !it.second.isNullOrEmpty() }.joinToString("") { "&${it.first}=${it.second!!.encoded()}" })

    override suspend fun getFeaturedThings(containerId: Long, list: String?) =
        get<List<NativeListModel.NativeListUser>>("containers/$containerId/featured" + (list?.let { "?list=${it.encoded()}" } ?: ""))
    /**
     * The query is required here and always encoded; page goes in as a number.
     */
    override suspend fun globalSearch(containerId: Long, query: String, page: Int) =
        get<GlobalSearchPage>("containers/$containerId/search?query=${query.encoded()}&page=$page")

    /**
     * As in getSchedule, only the given parameters appear; with none the path ends in program?.
     */
    override suspend fun getEventProgram(containerId: Long, agendaId: Int?, query: String?, seed: Int?) =
        get<at.intros.api.models.EventProgram>("containers/$containerId/program?" + listOfNotNull(
            agendaId?.let { "agenda=$it" }, query?.let { "query=${it.encoded()}" }, seed?.let { "seed=$it" },
        ).joinToString("&"))

    override suspend fun getProgramFilters(containerId: Long, agendaId: Int?) =
        get<List<at.intros.api.models.FilterOption>>("containers/$containerId/program/filters" + (agendaId?.let { "?agenda=$it" } ?: ""))

    override suspend fun getListFilters(containerId: Long, listId: Long, session: String?) =
        get<List<at.intros.api.models.FilterOption>>("containers/$containerId/lists/$listId/filters" + (session?.let { "?session=${it.encoded()}" } ?: ""))

    private fun String.encoded(): String = URLEncoder.encode(this, "UTF-8")

    /**
     * GET without a body; see send for why the TypeToken is built here.
     */
    private suspend inline fun <reified T> get(path: String): NetworkResponse<T> =
        call(Request.Builder().url(dataProvider.baseUrl + path).get(), object : TypeToken<T>() {}.type)

    private suspend inline fun <reified T> post(path: String, body: Any): NetworkResponse<T> =
        call(request(path, "POST", body), object : TypeToken<T>() {}.type)

    /**
     * The base URL already ends in a slash, so paths are appended as they are. Gson drops null map
     * values, so mapOf("action" to null) serializes as {}.
     */
    private fun request(path: String, method: String, body: Any) = Request.Builder()
        .url(dataProvider.baseUrl + path)
        .method(method, gson.toJson(body).toRequestBody(JSON))

    /**
     * authorization, when given, replaces the bearer header. The token is read from DataProvider
     * on each request, so a new sign-in applies to the next call.
     */
    private suspend fun <T> call(builder: Request.Builder, type: Type, authorization: String? = null): NetworkResponse<T> =
        withContext(Dispatchers.IO) {
            builder.header("Accept-Language", dataProvider.language)
            (authorization ?: dataProvider.token?.let { "Bearer $it" })?.let { builder.header("Authorization", it) }
            val request = builder.build()
            if (logRequests) Log.d(TAG, "${request.method} ${request.url}")
            try {
                // execute blocks, hence the IO dispatcher; use closes the response on every path,
                // including the exceptions caught below.
                client.newCall(request).execute().use { response ->
                    val text = response.body.string()
                    // A 2xx with a Unit type or a blank body gives Success(null). Any other body
                    // is parsed into the captured type, and a parse failure becomes Error.Other
                    // below.
                    if (response.isSuccessful) {
                        NetworkResponse.Success(
                            if (type == Unit::class.java || text.isBlank()) null else gson.fromJson<T>(text, type)
                        )
                    } else {
                        // A 403 with body {"error":"Forbidden"} gives the message Forbidden; a
                        // body without a usable error field gives HTTP 403.
                        val message = errorText(text) ?: "HTTP ${response.code}"
                        // Only a 401 reports an expired session, and the Error still goes back to
                        // the caller.
                        if (response.code == 401) applicationCallback.onSessionExpired(message)
                        NetworkResponse.Error.HttpError(response.code, message)
                    }
                }
            } catch (e: IOException) {
                // A failed connection or a timeout asks for a new reachability probe before the
                // error is returned.
                networkInfo.refresh()
                NetworkResponse.Error.Other(e.message ?: "Network error")
            } catch (e: JsonParseException) {
                NetworkResponse.Error.Other(e.message ?: "Unreadable answer")
            }
        }

    /** The "error" field of a JSON error body, if there is one. */
    private fun errorText(body: String): String? = try {
        // Non-JSON text, a body that is not an object, or an error value that is null or an object
        // all end in null, either through takeIf or through the exception caught here.
        JsonParser.parseString(body).takeIf { it.isJsonObject }?.asJsonObject?.get("error")?.asString
    } catch (e: RuntimeException) {
        null
    }

    private companion object {
        const val TAG = "RestApi"
        /**
         * Request bodies are encoded as UTF-8 because this media type names that charset.
         */
        val JSON = "application/json; charset=utf-8".toMediaType()
    }

    /**
     * PUT with an empty JSON object as its body.
     */
    override suspend fun syncBarcodeScan(scanId: String) =
        send<Unit>("scans/${scanId.encoded()}", "PUT", emptyMap<String, Any>())

    override suspend fun getOtpToken() = get<JsonObject>("users/otp")

    override suspend fun getMetadataFields(containerId: Long) = get<List<CpfData>>("containers/$containerId/metadata")

    override suspend fun getMetadataValues(metadataId: Long, langTag: String) =
        get<List<CpfDataValue>>("metadata/$metadataId/values?lang=${langTag.encoded()}")

    override suspend fun getUserMetadataValues(userId: Long, metadataId: Long) =
        get<List<String?>>("users/$userId/metadata/$metadataId")

    /**
     * Null entries in values are still written inside the JSON list, even though Gson drops null
     * map values.
     */
    override suspend fun putUserMetadataValues(userId: Long, metadataId: Long, values: List<String?>) =
        send<JsonObject>("users/$userId/metadata/$metadataId", "PUT", mapOf("values" to values))

    override suspend fun getContactSharing(userId: Long, containerId: Long) =
        get<ContactSharingInfo>("users/$userId/contact-sharing?container_id=$containerId")

    /**
     * Same path as getContactSharing, but the answer is read as a CurrentUser.
     */
    override suspend fun getContactDetails(userId: Long, containerId: Long) =
        get<CurrentUser>("users/$userId/contact-sharing?container_id=$containerId")

    /**
     * The fields map is sent as the JSON body itself, with container_id in the query.
     */
    override suspend fun putContactSharing(userId: Long, containerId: Long, fields: Map<String, String>) =
        send<ContactSharingInfo>("users/$userId/contact-sharing?container_id=$containerId", "PUT", fields)

    override suspend fun scanBadge(containerId: Long, code: String) =
        send<List<at.intros.api.models.Scan>>("containers/$containerId/scans", "POST", mapOf("code" to code))

    override suspend fun scanSession(sessionId: Long, code: String, time: Long) =
        send<JsonObject>("session-scans/$sessionId", "POST", mapOf("code" to code, "time" to time))

    /**
     * Gson writes only the non-null fields of PostMe, so the PATCH carries just what was set.
     */
    override suspend fun patchCurrentUser(fields: at.intros.api.models.postmodels.PostMe) = send<CurrentUser>("users/me", "PATCH", fields)

    override suspend fun uploadProfilePicture(image: String) = send<CurrentUser>("users/me/picture", "POST", mapOf("image" to image))

    override suspend fun getLeadTeams(leadId: Long) = get<List<at.intros.api.models.teams.TeamData>>("leads/$leadId/teams")

    /**
     * Pages by page and per_page, both passed through unchecked.
     */
    override suspend fun getLeadNotes(leadId: Long, page: Int, perPage: Int) =
        get<List<at.intros.api.models.teams.NoteData>>("leads/$leadId/notes?page=$page&per_page=$perPage")

    override suspend fun addLeadNote(leadId: Long, content: String) =
        post<at.intros.api.models.teams.NoteData>("leads/$leadId/notes", mapOf("content" to content))

    override suspend fun removeLeadNote(leadId: Long, noteId: Long) = send<Unit>("leads/$leadId/notes/$noteId", "DELETE", emptyMap<String, Any>())

    /**
     * A null score reads the current score with GET; any number writes it with PUT and reads back
     * the answer.
     */
    override suspend fun leadScore(leadId: Long, score: Int?) =
        if (score == null) get<JsonObject>("leads/$leadId/score") else send<JsonObject>("leads/$leadId/score", "PUT", mapOf("score" to score))
}
