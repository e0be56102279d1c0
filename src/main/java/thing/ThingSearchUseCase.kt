package thing

import app.data.thing.ThingConnectionAndContact
import app.network.NetworkStatus
import at.intros.api.models.Connection
import at.intros.api.models.User

/**
 * What the swipe cards and the person screen do with a thing (person): answers, the connection,
 * the lead score and how the person attends.
 */
interface ThingSearchUseCase {
    /**
     * Sends the user's [answer] ("yes"/"no") to the thing, from a swipe when [usedSwipe]; then
     * [doOnSuccess] or [reportError] with the backend's message, and [doAdditionalWork] either way.
     */
    suspend fun sendAnswer(
        thingId: Long,
        answer: String,
        usedSwipe: Boolean,
        source: String?,
        doOnSuccess: () -> Unit,
        doAdditionalWork: () -> Unit,
        reportError: (String) -> Unit,
    )

    // The person screen's actions (ThingViewModel)

    /** Tells the person the user is interested ([isChecked]) or not, with [message] to them when not blank. */
    suspend fun requestInterested(
        thingId: Long, isChecked: Boolean, message: String, onSuccess: (Boolean) -> Unit,
        onConnectionChanged: (Connection) -> Unit, onError: (String) -> Unit,
    )

    /** Sends the user's [answer] ("yes"/"no") to the person; onSuccess with whether it was "yes". */
    suspend fun answerInterested(
        thingId: Long, answer: String, withMessage: Boolean, onSuccess: (Boolean) -> Unit,
        onConnectionChanged: (Connection) -> Unit, onError: (String) -> Unit,
    )

    /** Sends [answer] to the person whose connection is being changed; then onSuccess with the person and [withMessage]. */
    suspend fun updateConnection(thingId: Long, answer: String, withMessage: Boolean, onSuccess: (Long, Boolean) -> Unit, onError: (String) -> Unit)

    /** Answers the person's interest ([answer] "yes" connects); onSuccess with the connection as it now stands, whether it was "yes", and the person. */
    suspend fun submitAnswer(thingId: Long, answer: String, onSuccess: (Connection, Boolean, Long) -> Unit, onError: (String) -> Unit)

    /**
     * The user's connection with the person: none for a person who is no user or who cannot be
     * answered ([isCanSwipe] false); onConnectionError with the backend's message when it cannot be had.
     */
    suspend fun checkSwipe(
        thingId: Long, isCanSwipe: Boolean?, isUser: Boolean, onContactSuccess: (ThingConnectionAndContact) -> Unit,
        onConnectionError: (String) -> Unit, onContactError: (String) -> Unit,
    )

    /** The person as a lead: onLeadsSuccess with whether the user scored them, onCurrentScore with the score; onNotFound when they are no lead. */
    suspend fun loadLeadScore(thingId: Long, onLeadsSuccess: (Boolean) -> Unit, onCurrentScore: (Int) -> Unit, onNotFound: (Long) -> Unit)

    /**
     * Loads the person (onStatus with how the load went) and then the user's connection with them
     * (as checkSwipe); onContactError with the backend's message when the person cannot be had.
     */
    suspend fun loadCurrentUser(
        thingId: Long, onStatus: (NetworkStatus, String?) -> Unit, onContactSuccess: (ThingConnectionAndContact) -> Unit,
        onConnectionError: (String) -> Unit, onContactError: (String) -> Unit,
    ): User?

    /**
     * How the person attends: onStatus with (in person, virtually) from their groups' access, and
     * [describe] gives its text ([virtualOnlyText] when they attend virtually only).
     */
    suspend fun requestContact(user: User, onStatus: (Pair<Boolean, Boolean>) -> Unit, virtualOnlyText: String, describe: (String) -> String): String
}
