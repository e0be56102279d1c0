/*
 * Declares the app's whole backend surface as suspend functions. Each one answers a
 * NetworkResponse wrapping the parsed model, so callers must run in a coroutine and branch on the
 * response instead of catching. Events, users and things are keyed by Long ids, while meetings,
 * sessions and chats often use String ids, so callers pass whichever form each method takes.
 * Default argument values declared here hold for every implementation, because Kotlin does not let
 * overrides restate them. Several calls answer a raw JsonObject whose keys the callers read
 * themselves.
 */
package app.api

import at.intros.api.models.NativeListModel
import app.feed.CurrentUser
import applicationdata.ProfileInfo
import at.intros.api.NetworkResponse
import at.intros.api.models.CDPAnalyticsEventPayload
import at.intros.api.models.ChatItem
import at.intros.api.models.ChatMessage
import at.intros.api.models.EventProgramItem
import at.intros.api.models.GlobalSearchPage
import at.intros.api.models.NotificationsResponse
import at.intros.api.models.SessionSpecialSponsor
import at.intros.api.models.postmodels.PostNotificationAction
import at.intros.api.models.newlogin.BodyResponseAnonymousLogin
import at.intros.api.models.newlogin.BodyResponseCreateAccount
import at.intros.api.models.newlogin.BodyResponseCreatePassword
import at.intros.api.models.newlogin.BodyResponseGuestLogin
import at.intros.api.models.newlogin.BodyResponseNewLogin
import com.google.gson.JsonObject
import com.zenredor.database.entity.userfeed.UserFeedBlockItemEntity
import at.intros.api.models.MeetingLimitInfo
import app.repository.PermissionEntry
import at.intros.api.models.BannerAdInfo
import at.intros.api.models.SessionScanItem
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

/**
 * The app's REST backend. Calls never throw: failures come back as NetworkResponse.Error.
 */
interface RestApi {
    // Events (containers) with their permissions, hosted-buyer state and banners; things; meetings

    /** The events the signed-in user is registered for. */
    suspend fun getContainers(): NetworkResponse<List<Container>>

    /** Joins the event [containerId] (the one the user picked; null: the one the user is in now) and answers it. */
    suspend fun getContainerJoined(userId: Long, containerId: Long? = null): NetworkResponse<Container>

    /** An event's configuration, by its code. */
    suspend fun getContainerConfig(code: String): NetworkResponse<ContainerConfigResponse>

    /**
     * Keyed by both the event and the user, so the same user can have a different state in each
     * event.
     */
    suspend fun getHostedBuyerState(containerId: Long, userId: Long): NetworkResponse<HostedBuyerInfo>

    /**
     * Answers the same HostedBuyerInfo type as getHostedBuyerState, so a caller can replace its
     * held state with the result rather than reading it again.
     */
    suspend fun updateHostedBuyer(containerId: Long, userId: Long, hostedBuyer: Boolean): NetworkResponse<HostedBuyerInfo>

    /** The user's rights in each event. */
    suspend fun getPermissions(userId: Long): NetworkResponse<List<PermissionEntry>>

    /**
     * Takes only the event id, unlike getPermissions, which is per user. Whose permission this is
     * therefore rests on the session making the call.
     */
    suspend fun getProfileEditingPermission(containerId: Long): NetworkResponse<ProfileEditingPermission>

    /**
     * Answers a list for the event; an empty list is a valid success, distinct from an Error
     * response.
     */
    suspend fun getBannerAds(containerId: Long): NetworkResponse<List<BannerAdInfo>>

    /** A thing (person) of the event, as a user. */
    suspend fun getThing(thingId: Long): NetworkResponse<User>

    /** The meetings the thing takes part in. */
    suspend fun getMeetings(thingId: Long): NetworkResponse<List<Meeting>>

    /** Takes the signed-in user out of the meeting. */
    suspend fun removeMeeting(meetingId: String): NetworkResponse<Unit>

    /** The user's notifications; [markAsRead] when they are seen: those that need no action then count as read at the backend too. */
    suspend fun getNotifications(userId: Long, markAsRead: Boolean = false): NetworkResponse<NotificationsResponse>

    /** The user's schedule (meetings, recommended meetings, sessions attended) between start and end (seconds), of one meeting status or all. */
    suspend fun getSchedule(userId: Long, start: Long?, end: Long?, status: String?): NetworkResponse<List<ScheduleItem>>

    /** The signed-in user's answer to a meeting: accept, decline, add (a recommended one) or seen. */
    suspend fun postMeetingAction(meetingId: String, action: String): NetworkResponse<Unit>

    /** The feedback options of the user's event for rating a meeting with people of these attendee types. */
    suspend fun getFeedbackItems(typeIds: Collection<Int>): NetworkResponse<List<ExtendedFeedbackItem>>

    /** The free meeting days of user [userId] and [otherId] in the user's event, in time zone [timeZone]. */
    suspend fun getMeetingDates(userId: Long, otherId: Long, meetingId: Int?, timeZone: String): NetworkResponse<List<MeetingDate>>

    /** A meeting request (recipient_id, time_start, location, message), or with [meetingId] its reschedule; answers the meeting id. */
    suspend fun requestMeeting(meetingId: Int?, request: Map<String, Any>): NetworkResponse<String>

    /**
     * The notification is identified by its creation date (a Long), not by an id. The action is
     * nullable, so a caller may post without one.
     */
    suspend fun postNotificationAction(dateCreated: Long, action: PostNotificationAction?): NetworkResponse<Unit>

    /**
     * The target is named by a channel URL string rather than a numeric chat id. The rating is a
     * bare Int, and no range is checked by this signature.
     */
    suspend fun postRating(channelUrl: String, userId: Long, rating: Int): NetworkResponse<Unit>

    /**
     * The same call as postRating plus labelsFeedback, a list of plain strings. An empty list is
     * allowed by the type.
     */
    suspend fun postRatingWithFeedback(
        channelUrl: String,
        userId: Long,
        rating: Int,
        labelsFeedback: List<String>,
    ): NetworkResponse<Unit>

    /**
     * Answers the created ChatMessage, the same type getChatMessages lists, so a caller can add it
     * to a held message list directly.
     */
    suspend fun sendMessage(chatId: Long, text: String): NetworkResponse<ChatMessage>

    /**
     * Answers one ChatItem, the element type that getChatList and getMessagesSince return in
     * lists.
     */
    suspend fun fetchChat(chatId: Long): NetworkResponse<ChatItem>

    /** The signed-in user's whole chat list (only chat [chatId] unless it is empty); "since" is the newest message date the app holds. */
    suspend fun getMessagesSince(since: Long, chatId: String, limit: Int): NetworkResponse<List<ChatItem>>

    /**
     * Takes the same since value as getMessagesSince, but is keyed by a user id given as a String
     * (not a Long) and takes no limit.
     */
    suspend fun getChatList(since: Long, userId: String): NetworkResponse<List<ChatItem>>

    /** Newest first; only messages after lastId when it is given. */
    suspend fun getChatMessages(chatId: Long, lastId: Long? = null): NetworkResponse<List<ChatMessage>>

    /** The signed-in user (the one the token belongs to). */
    suspend fun getCurrentUser(): NetworkResponse<CurrentUser>

    /** Deletes the signed-in user's account; a given password must be the account's. */
    suspend fun deleteAccount(password: String?): NetworkResponse<Unit>

    /** The event's sessions whose attendance can be scanned, those whose scans need a password or the others. */
    suspend fun getSessionScanItems(containerId: Long, passwordRequired: Boolean): NetworkResponse<List<SessionScanItem>>

    // Sign-in (UserService)
    suspend fun loginWithPassword(email: String, password: String): NetworkResponse<BodyResponseNewLogin>

    /** {email, activated} of the account with this email; 404 when there is none. */
    suspend fun checkEmail(email: String): NetworkResponse<JsonObject>

    /** Signs in (or up) a guest by email for the given event and event type ids. */
    suspend fun guestLogin(
        email: String,
        containerId: Long,
        containerTypeId: String?,
        containerSubtypeId: String?,
    ): NetworkResponse<BodyResponseGuestLogin>

    /** A session without an email (guest access to the open events). */
    suspend fun anonymousLogin(): NetworkResponse<BodyResponseAnonymousLogin>

    /**
     * Answers a raw JsonObject like checkEmail, so the caller reads the keys itself. Both the
     * badge id and the email are required.
     */
    suspend fun verifyBadge(badgeId: String, email: String): NetworkResponse<JsonObject>

    /**
     * Takes only the password, with no email or user id, and answers its own response type,
     * separate from the login responses.
     */
    suspend fun checkPassword(password: String): NetworkResponse<BodyResponseCreatePassword>

    /**
     * badgeId is nullable, so an account can be requested without a badge. The answer type differs
     * from the login calls' BodyResponseNewLogin.
     */
    suspend fun createAccount(email: String, password: String, badgeId: String?): NetworkResponse<BodyResponseCreateAccount>

    /**
     * Success or failure shows only in the NetworkResponse; there is no body to read.
     */
    suspend fun requestPasswordReset(email: String): NetworkResponse<Unit>

    /**
     * Takes only the email and answers Unit, like requestPasswordReset.
     */
    suspend fun sendBadgeReminder(email: String): NetworkResponse<Unit>

    /** {issuer, fields{name: label}} of the single sign-on provider; 404 when there is none. */
    suspend fun getSsoLoginInfo(): NetworkResponse<JsonObject>

    /** Sign-in with the provider's token: "proprietary" (with event, provider and IdP name), or "saml". */
    suspend fun ssoLogin(
        kind: String,
        token: String,
        containerId: String? = null,
        providerId: String? = null,
        idpName: String? = null,
    ): NetworkResponse<BodyResponseNewLogin>

    /**
     * Answers BodyResponseNewLogin, the same type as loginWithPassword and ssoLogin, so all three
     * can share one result handler. Unlike ssoLogin, providerId and idpName have no defaults here,
     * so callers must pass null explicitly.
     */
    suspend fun ssoEmailLogin(email: String, password: String, providerId: String?, idpName: String?): NetworkResponse<BodyResponseNewLogin>

    /** The session with the signed-in user's attendance and rating; texts in language langTag. */
    suspend fun getSessionDetails(id: String, langTag: String): NetworkResponse<EventProgramItem>

    /**
     * Session and user ids are Strings here, unlike the Long ids of most calls. attend is a
     * required flag with no default.
     */
    suspend fun addToSchedule(id: String, userId: String, attend: Boolean): NetworkResponse<Unit>

    /**
     * Answers a list of sponsors for one session; an empty list is a success.
     */
    suspend fun getSessionSponsor(id: String): NetworkResponse<List<SessionSpecialSponsor>>

    /**
     * Uses the same String ids as addToSchedule but takes no attend flag.
     */
    suspend fun removeFromSchedule(id: String, userId: String): NetworkResponse<Unit>

    /** This app's profile at the backend (application id, analytics key). */
    suspend fun getProfileInfo(): NetworkResponse<ProfileInfo>

    /** Records an analytics event; authorization replaces the user's token for this call. */
    suspend fun trackEvent(authorization: String, payload: CDPAnalyticsEventPayload): NetworkResponse<Unit>

    /** Hands the backend a badge scan made offline (its id), so it is recorded there. */
    suspend fun syncBarcodeScan(scanId: String): NetworkResponse<Unit>

    /** A one-time token for the signed-in user ({"token": ...}). */
    suspend fun getOtpToken(): NetworkResponse<JsonObject>

    // Profile metadata (onboarding)

    /** The event's profile metadata fields. */
    suspend fun getMetadataFields(containerId: Long): NetworkResponse<List<CpfData>>

    /** The options of a metadata field, texts in language langTag. */
    suspend fun getMetadataValues(metadataId: Long, langTag: String): NetworkResponse<List<CpfDataValue>>

    /** The user's stored values of a metadata field. */
    suspend fun getUserMetadataValues(userId: Long, metadataId: Long): NetworkResponse<List<String?>>

    /** Stores the user's values of a metadata field: {"changed": whether they differ from the stored ones}. */
    suspend fun putUserMetadataValues(userId: Long, metadataId: Long, values: List<String?>): NetworkResponse<JsonObject>

    /** The user's contact sharing setting in the event. */
    suspend fun getContactSharing(userId: Long, containerId: Long): NetworkResponse<ContactSharingInfo>

    /** The user's name and shared contact details in the event (the contact sharing screen's). */
    suspend fun getContactDetails(userId: Long, containerId: Long): NetworkResponse<CurrentUser>

    /** Changes the user's contact sharing setting or shared contact details in the event (the given fields only). */
    suspend fun putContactSharing(userId: Long, containerId: Long, fields: Map<String, String>): NetworkResponse<ContactSharingInfo>

    // Home feed and swipe cards (UserFeedFragment, SwipeFragment)

    /** The signed-in user's home feed items in the event. */
    suspend fun getUserFeed(containerId: Long): NetworkResponse<List<UserFeedBlockItemEntity>>

    /** The people of the event the signed-in user has not answered yet, as swipe cards. */
    suspend fun getSwipeCards(containerId: Long): NetworkResponse<List<User>>

    /** The signed-in user's answer ("yes"/"no") to a card; usedSwipe when given by swiping. */
    suspend fun postSwipeAnswer(containerId: Long, thingId: Long, answer: String, usedSwipe: Boolean, source: String?): NetworkResponse<Unit>

    /** How many meeting requests the user has pending, and how many are allowed. */
    suspend fun getMeetingLimitInfo(userId: String): NetworkResponse<MeetingLimitInfo>

    /** A message from the signed-in user to a person of the event (it starts or continues their chat). */
    suspend fun postThingMessage(containerId: Long, thingId: Long, text: String): NetworkResponse<Unit>

    // The person screen's actions (app/thing: ThingViewModel)

    /** The signed-in user's connection with the person [thingId] in event [containerId]. */
    suspend fun getConnection(containerId: Long, thingId: Long): NetworkResponse<at.intros.api.models.Connection>

    /** Reports the person [thingId] to the organisers of event [containerId]. */
    suspend fun flagThing(containerId: Long, thingId: Long): NetworkResponse<Unit>

    /** Takes the person [thingId] off the signed-in user's leads (their scans) in event [containerId]. */
    suspend fun deleteLead(containerId: Long, thingId: Long): NetworkResponse<Unit>

    // Chat conversation (app/chat2): meetings answered in a chat, the real-time events

    /** One meeting the signed-in user takes part in. */
    suspend fun getMeeting(meetingId: String): NetworkResponse<Meeting>

    /** The signed-in user accepts the meeting. */
    suspend fun acceptMeeting(meetingId: String): NetworkResponse<Meeting>

    /** The real-time chat events (messages to the user) since the previous call of this session. */
    suspend fun getChatEvents(): NetworkResponse<List<NewMessage>>

    /** Page [page] (from 1) of the event's people list [list] (a list name or a tag), those named like [query] when given. */
    suspend fun getPeople(containerId: Long, list: String, query: String?, page: Int): NetworkResponse<List<User>>

    // Badge and session scans (the scanner)

    /** Scans the badge [code] at event [containerId]: its holder becomes the user's lead. */
    suspend fun scanBadge(containerId: Long, code: String): NetworkResponse<List<at.intros.api.models.Scan>>

    /** Scans the badge [code] into session [sessionId] at [time] (epoch seconds): {"name": its holder} when registered. */
    suspend fun scanSession(sessionId: Long, code: String, time: Long): NetworkResponse<JsonObject>

    // The user's own profile (profile screen)

    /** Saves the user's profile fields; answers the user as users/me does. */
    suspend fun patchCurrentUser(fields: at.intros.api.models.postmodels.PostMe): NetworkResponse<CurrentUser>

    /** Replaces the user's picture ([image]: the picture's bytes in Base64); answers the user as users/me does. */
    suspend fun uploadProfilePicture(image: String): NetworkResponse<CurrentUser>

    // A lead's notes and score (lead notes screen)

    /** The user's teams, whose members a note on lead [leadId] can mention. */
    suspend fun getLeadTeams(leadId: Long): NetworkResponse<List<at.intros.api.models.teams.TeamData>>

    /** Page [page] (from 1) of the user's notes on lead [leadId], newest first. */
    suspend fun getLeadNotes(leadId: Long, page: Int, perPage: Int): NetworkResponse<List<at.intros.api.models.teams.NoteData>>

    /** Adds a note ([content] with mentions as "@[name:teamId:userId]"). */
    suspend fun addLeadNote(leadId: Long, content: String): NetworkResponse<at.intros.api.models.teams.NoteData>

    /**
     * Needs the lead id as well as the note id. Success is only the absence of an Error, since the
     * body is Unit.
     */
    suspend fun removeLeadNote(leadId: Long, noteId: Long): NetworkResponse<Unit>

    /** The user's score of lead [leadId] ({"score": 0..5}); [score] sets it first. */
    suspend fun leadScore(leadId: Long, score: Int?): NetworkResponse<JsonObject>

    /**
     * Page [page] (from 1) of the event's native list [listId] (of the attendees of [session] when given),
     * those named like [query] when given, sorted by [sort], matching the filter options [filters].
     */
    suspend fun getListThings(containerId: Long, listId: Long, query: String?, sort: String?, filters: List<String>?, page: Int, session: String? = null): NetworkResponse<List<NativeListModel.NativeListUser>>

    /** The event's featured people of the native list with the key [list] (of all its lists when null). */
    suspend fun getFeaturedThings(containerId: Long, list: String?): NetworkResponse<List<NativeListModel.NativeListUser>>
    /** GET containers/{id}/search?query=&page=: the people and sessions of the event whose name holds [query]. */
    suspend fun globalSearch(containerId: Long, query: String, page: Int): NetworkResponse<GlobalSearchPage>
    /** GET containers/{id}/program?agenda=&query=&seed=: the event's programme (of the agenda [agendaId]; sessions whose name holds [query]). */
    suspend fun getEventProgram(containerId: Long, agendaId: Int?, query: String?, seed: Int?): NetworkResponse<at.intros.api.models.EventProgram>
    /** GET containers/{id}/program/filters?agenda=: the filter options of the event's programme (of the agenda [agendaId]). */
    suspend fun getProgramFilters(containerId: Long, agendaId: Int?): NetworkResponse<List<at.intros.api.models.FilterOption>>
    /** GET containers/{id}/lists/{listId}/filters?session=: the filter options of the native list [listId] (of the attendees of [session]). */
    suspend fun getListFilters(containerId: Long, listId: Long, session: String?): NetworkResponse<List<at.intros.api.models.FilterOption>>
}
