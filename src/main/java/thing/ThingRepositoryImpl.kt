/*
 * Makes the backend calls for things (people) through RestApi and turns each NetworkResponse into
 * a return value or callbacks. Most calls are scoped to the selected event container, whose id is
 * read from secure preferences on every call (0 when none is stored), so a change of event applies
 * from the next call. respond chains sendAnswer, an optional sendMessage and fetchConnection.
 * updateInterested reuses sendAnswer, and getOwnMeetingLimitInfo reuses getMeetingLimitInfo with
 * the signed-in user's id.
 */
package thing

import at.intros.api.models.NativeListModel
import app.api.RestApi
import app.network.NetworkStatus
import at.intros.api.NetworkResponse
import at.intros.api.models.Connection
import at.intros.api.models.MeetingLimitInfo
import at.intros.api.models.User
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
import user.UserRepository

class ThingRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : ThingRepository {

    override suspend fun loadUser(thingId: Long, onStatus: (NetworkStatus, String?) -> Unit): User? =
        when (val response = restApi.getThing(thingId)) {
            is NetworkResponse.Success -> response.data.also { onStatus(NetworkStatus.SUCCESS, null) }
            is NetworkResponse.Error.HttpError -> null.also {
                // HTTP 429 becomes TOO_MANY_REQUESTS and any other status becomes ERROR, with the
                // message passed along; failures without a status report ERROR_NETWORK.
                onStatus(if (response.statusCode == 429) NetworkStatus.TOO_MANY_REQUESTS else NetworkStatus.ERROR, response.message)
            }
            is NetworkResponse.Error.Other -> null.also { onStatus(NetworkStatus.ERROR_NETWORK, response.message) }
        }

    override suspend fun getMeetingLimitInfo(userId: String, onError: (String) -> Unit): MeetingLimitInfo? =
        when (val response = restApi.getMeetingLimitInfo(userId)) {
            is NetworkResponse.Success -> response.data
            is NetworkResponse.Error -> null.also { onError(response.message) }
        }

    override suspend fun sendAnswer(thingId: Long, answer: String, usedSwipe: Boolean, source: String?) =
        restApi.postSwipeAnswer(App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L), thingId, answer, usedSwipe, source)

    override suspend fun sendMessage(thingId: Long, text: String, onError: (String) -> Unit) {
        val containerId = App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L)
        (restApi.postThingMessage(containerId, thingId, text) as? NetworkResponse.Error)?.let { onError(it.message) }
    }

    override suspend fun respond(
        thingId: Long, answer: String, message: String?, onAnswer: (Boolean) -> Unit,
        onConnectionChanged: (Connection) -> Unit, onError: (String) -> Unit,
    ) {
        // The answer goes first; if it fails, only onError runs and no message is sent.
        val response = sendAnswer(thingId, answer, false, null)
        if (response is NetworkResponse.Error) return onError(response.message)
        // Becomes false only when the message fails; with no message it stays true, so
        // onAnswer(true) means the answer and any message went through.
        var sent = true
        // A message failure reaches onError but stops neither onAnswer nor the connection refresh.
        message?.let { sendMessage(thingId, it) { error -> sent = false; onError(error) } }
        onAnswer(sent)
        // The empty callback drops fetch errors, so when the fetch fails onConnectionChanged
        // simply never runs.
        fetchConnection(thingId) {}?.let(onConnectionChanged)
    }

    override suspend fun fetchConnection(thingId: Long, onError: (String) -> Unit): Connection? =
        when (val response = restApi.getConnection(containerId(), thingId)) {
            is NetworkResponse.Success -> response.data
            is NetworkResponse.Error -> null.also { onError(response.message) }
        }

    override suspend fun getPeople(list: String, query: String?, page: Int) =
        restApi.getPeople(App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L), list, query, page)

    override suspend fun getOwnMeetingLimitInfo(onError: (String) -> Unit): MeetingLimitInfo? =
        userRepository.getUserId()?.let { getMeetingLimitInfo(it.value(), onError) }

    override suspend fun updateInterested(thingId: Long, interested: Boolean, onUpdated: (Long, Boolean) -> Unit) {
        // true is sent as "yes" and false as "no"; onUpdated runs only on Success, and a failure
        // produces no callback.
        if (sendAnswer(thingId, if (interested) "yes" else "no", false, null) is NetworkResponse.Success) onUpdated(thingId, interested)
    }

    override suspend fun deleteLead(thingId: Long) {
        restApi.deleteLead(containerId(), thingId)
    }

    override suspend fun flagUser(thingId: Long, onFlagged: () -> Unit) {
        // onFlagged runs only on Success; an Error gives no callback.
        if (restApi.flagThing(containerId(), thingId) is NetworkResponse.Success) onFlagged()
    }

    override suspend fun getThings(listId: Long, filters: List<String>?, query: String?, sort: String?, session: String?, page: Int) =
        (restApi.getListThings(App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L), listId, query, sort, filters, page, session)
            as? NetworkResponse.Success)?.data

    override suspend fun getFeaturedUsers(listKey: String?, onError: (String) -> Unit) =
        when (val response = restApi.getFeaturedThings(App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L), listKey)) {
            is NetworkResponse.Success -> response.data
            is NetworkResponse.Error -> null.also { onError(response.message) }
        }

    /**
     * Makes the same preference read as the inlined calls above, giving 0 when no event is stored.
     */
    private fun containerId() = App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L)
}
