package thing

import at.intros.api.models.NativeListModel
import app.network.NetworkStatus
import at.intros.api.NetworkResponse
import at.intros.api.models.Connection
import at.intros.api.models.MeetingLimitInfo
import at.intros.api.models.User

/**
 * Things (people, exhibitors, ...), from the backend.
 */
interface ThingRepository {
    /** The thing as a user; onStatus tells how the load went (with the backend's message on errors). */
    suspend fun loadUser(thingId: Long, onStatus: (NetworkStatus, String?) -> Unit): User?

    /** The user's pending meeting requests and the event's limit; null (after onError) when they cannot be had. */
    suspend fun getMeetingLimitInfo(userId: String, onError: (String) -> Unit): MeetingLimitInfo?

    /** Sends the user's answer ("yes"/"no") to a person in the selected event. */
    suspend fun sendAnswer(thingId: Long, answer: String, usedSwipe: Boolean, source: String?): NetworkResponse<Unit>

    /** Sends [text] to the thing (person) in the selected event; onError with the backend's message when it fails. */
    suspend fun sendMessage(thingId: Long, text: String, onError: (String) -> Unit)

    /**
     * Answers a person's connection request ("yes"/"no"), with [message] to the person if given; then
     * onAnswer and onConnectionChanged with the connection as it now stands, or onError with the backend's message.
     */
    suspend fun respond(
        thingId: Long, answer: String, message: String? = null, onAnswer: (Boolean) -> Unit,
        onConnectionChanged: (Connection) -> Unit, onError: (String) -> Unit,
    )

    /** The user's connection with the person; null (after onError with the backend's message) when it cannot be had. */
    suspend fun fetchConnection(thingId: Long, onError: (String) -> Unit): Connection?

    /** Page [page] of the selected event's people list [list] (a list name or a tag), named like [query] when given. */
    suspend fun getPeople(list: String, query: String?, page: Int): NetworkResponse<List<User>>

    /** The signed-in user's pending meeting requests and the event's limit; null (after onError) when they cannot be had. */
    suspend fun getOwnMeetingLimitInfo(onError: (String) -> Unit): MeetingLimitInfo?

    /** Sets whether the user is interested in the person (answers "yes" or "no"); then onUpdated with the person and that choice. */
    suspend fun updateInterested(thingId: Long, interested: Boolean, onUpdated: (Long, Boolean) -> Unit)

    /** Takes the person off the user's leads (the user's scans of them in the selected event). */
    suspend fun deleteLead(thingId: Long)

    /** Reports the person to the selected event's organisers; onFlagged once the backend has the report. */
    suspend fun flagUser(thingId: Long, onFlagged: () -> Unit)

    /**
     * Page [page] of the selected event's native list [listId] (of the attendees of the session [session]
     * when given): its people named like [query] when given, sorted by [sort], matching the filter screen's options [filters];
     * null when the page cannot be had.
     */
    suspend fun getThings(listId: Long, filters: List<String>?, query: String?, sort: String?, session: String?, page: Int): List<NativeListModel>?

    /** The featured people of the selected event's native list [listKey]; null (after onError) when they cannot be had. */
    suspend fun getFeaturedUsers(listKey: String?, onError: (String) -> Unit): List<NativeListModel.NativeListUser>?
}
