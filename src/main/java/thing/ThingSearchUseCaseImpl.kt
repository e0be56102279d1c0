/*
 * Turns the actions of the person screen and the swipe cards into ThingRepository and
 * LeadsRepository calls and reports the results through callbacks. Some answers go straight to
 * sendAnswer. Others go through respond, which also refreshes the connection. loadCurrentUser
 * loads the person and then runs checkSwipe, and requestContact derives the attendance mode from
 * the person's groups.
 */
package thing

import app.repository.ContainerRepository
import app.data.thing.ThingConnectionAndContact
import app.network.NetworkStatus
import at.intros.api.NetworkResponse
import at.intros.api.models.Connection
import at.intros.api.models.User
import leads.LeadsRepository

class ThingSearchUseCaseImpl(
    private val containerRepository: ContainerRepository,
    private val thingRepository: ThingRepository,
    private val leadsRepository: LeadsRepository,
) : ThingSearchUseCase {

    override suspend fun sendAnswer(
        thingId: Long,
        answer: String,
        usedSwipe: Boolean,
        source: String?,
        doOnSuccess: () -> Unit,
        doAdditionalWork: () -> Unit,
        reportError: (String) -> Unit,
    ) {
        when (val response = thingRepository.sendAnswer(thingId, answer, usedSwipe, source)) {
            is NetworkResponse.Success -> doOnSuccess()
            is NetworkResponse.Error -> reportError(response.message)
        }
        // Runs after either outcome.
        doAdditionalWork()
    }

    override suspend fun requestInterested(
        thingId: Long, isChecked: Boolean, message: String, onSuccess: (Boolean) -> Unit,
        onConnectionChanged: (Connection) -> Unit, onError: (String) -> Unit,
    ) = thingRepository.respond(thingId, if (isChecked) "yes" else "no", message.takeIf { it.isNotBlank() }, onSuccess, onConnectionChanged, onError)

    override suspend fun answerInterested(
        thingId: Long, answer: String, withMessage: Boolean, onSuccess: (Boolean) -> Unit,
        onConnectionChanged: (Connection) -> Unit, onError: (String) -> Unit,
    ) = thingRepository.respond(thingId, answer, null, { onSuccess(answer == "yes") }, onConnectionChanged, onError)

    override suspend fun updateConnection(thingId: Long, answer: String, withMessage: Boolean, onSuccess: (Long, Boolean) -> Unit, onError: (String) -> Unit) =
        when (val response = thingRepository.sendAnswer(thingId, answer, false, null)) {
            is NetworkResponse.Success -> onSuccess(thingId, withMessage)
            is NetworkResponse.Error -> onError(response.message)
        }

    override suspend fun submitAnswer(thingId: Long, answer: String, onSuccess: (Connection, Boolean, Long) -> Unit, onError: (String) -> Unit) =
        thingRepository.respond(thingId, answer, null, {}, { onSuccess(it, answer == "yes", thingId) }, onError)

    override suspend fun checkSwipe(
        thingId: Long, isCanSwipe: Boolean?, isUser: Boolean, onContactSuccess: (ThingConnectionAndContact) -> Unit,
        onConnectionError: (String) -> Unit, onContactError: (String) -> Unit,
    ) {
        // Non-users and isCanSwipe == false get an empty connection at once; a null isCanSwipe
        // goes on to fetch, as true does.
        if (!isUser || isCanSwipe == false) return onContactSuccess(ThingConnectionAndContact(null))
        thingRepository.fetchConnection(thingId, onConnectionError)?.let { onContactSuccess(ThingConnectionAndContact(it)) }
    }

    override suspend fun loadLeadScore(thingId: Long, onLeadsSuccess: (Boolean) -> Unit, onCurrentScore: (Int) -> Unit, onNotFound: (Long) -> Unit) {
        when (val response = leadsRepository.score(thingId, null)) {
            is NetworkResponse.Success -> response.data?.get("score")?.asInt?.let { score -> onLeadsSuccess(score > 0); onCurrentScore(score) }
            is NetworkResponse.Error.HttpError -> if (response.statusCode == 404) onNotFound(thingId)
            is NetworkResponse.Error.Other -> Unit
        }
    }

    override suspend fun loadCurrentUser(
        thingId: Long, onStatus: (NetworkStatus, String?) -> Unit, onContactSuccess: (ThingConnectionAndContact) -> Unit,
        onConnectionError: (String) -> Unit, onContactError: (String) -> Unit,
    ): User? {
        // Stays empty when loadUser gives a null message, for example on a successful load with no
        // data.
        var failure = ""
        val user = thingRepository.loadUser(thingId) { status, message -> failure = message.orEmpty(); onStatus(status, message) }
            ?: return null.also { onContactError(failure) }
        // A null isUser counts as not a user, so the connection is reported empty.
        checkSwipe(thingId, user.isCanSwipe, user.isUser ?: false, onContactSuccess, onConnectionError, onContactError)
        return user
    }

    override suspend fun requestContact(user: User, onStatus: (Pair<Boolean, Boolean>) -> Unit, virtualOnlyText: String, describe: (String) -> String): String {
        val access = user.groups.orEmpty().map { it.access }.firstOrNull { it in setOf("in_person", "virtual", "hybrid") }
        // hybrid gives (true, true), in_person (true, false), virtual (false, true), and no known
        // access (false, false).
        onStatus((access == "in_person" || access == "hybrid") to (access == "virtual" || access == "hybrid"))
        // With no known access the result is virtualOnlyText rather than a described text.
        return access?.let(describe) ?: virtualOnlyText
    }
}
