/*
 * Implements SessionRepository against the REST API and runs every request on ioCoroutineContext,
 * which defaults to Dispatchers.IO and can be replaced, for example in tests. Each method maps
 * NetworkResponse results to a plain return value, mostly null or false on failure, and reports
 * failure reasons through caller-supplied callbacks. Because the callbacks run inside withContext,
 * they are invoked on that context rather than on the caller's. Schedule changes and scan items
 * depend on the current user from UserRepository and skip the request when no user is available.
 */
package session

import at.intros.api.NetworkResponse
import at.intros.api.models.EventProgramItem
import at.intros.api.models.SessionScanItem
import app.api.RestApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import user.UserRepository

class SessionRemoteDataSource(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
    private val ioCoroutineContext: CoroutineContext = Dispatchers.IO
) : SessionRepository {
    override suspend fun loadSessionDetails(
        sessionId: String,
        onError: (error: Any?) -> Unit,
        onForbidden: (currentUser: Boolean?) -> Unit
    ): EventProgramItem? = withContext(ioCoroutineContext) {
        // Sends the device locale as a BCP 47 tag such as en-US, so the request carries the user's
        // language.
        val deviceLanguage = Locale.getDefault().toLanguageTag()
        when (val response =
            restApi.getSessionDetails(sessionId, deviceLanguage)) {
            is NetworkResponse.Success -> {
                response.data
            }
            is NetworkResponse.Error.HttpError -> {
                // 402 yields null with no callback at all. Any other HTTP error calls onForbidden
                // with true for 403, false for other codes, and null when no status code is
                // present.
                if (response.statusCode == 402) {
                    // payment required: no callback
                    null
                } else {
                    // null when the response has no status code
                    onForbidden(response.statusCode?.equals(403))
                    null
                }
            }
            is NetworkResponse.Error.Other -> {
                // Non-HTTP failures go to onError, never to onForbidden.
                onError(response.message)
                null
            }
        }
    }

    override suspend fun addToSchedule(
        sessionId: String,
        attend: Boolean,
        onConflict: (error: Any?) -> Unit,
        onForbidden: () -> Unit,
        onError: (error: Any?) -> Unit
    ): Boolean = withContext(ioCoroutineContext) {
        val currentUser = userRepository.getUser()
        var success = false
        // The user's data is converted with toLong and sent as a string. With no user or no data,
        // the request is skipped and false is returned without any callback.
        currentUser?.data?.toLong()?.let { userId ->
            when (val response = restApi.addToSchedule(
                sessionId,
                "$userId",
                attend
            )) {
                is NetworkResponse.Success -> {
                    success = true
                }
                is NetworkResponse.Error.HttpError -> {
                    // 409 goes to onConflict and 403 to onForbidden; all other HTTP codes and
                    // non-HTTP failures go to onError. success stays false in every error branch.
                    if (response.statusCode == 409) {
                        /// already exists
                        onConflict(response.message)
                    } else if (response.statusCode == 403) {
                        onForbidden()
                    } else {
                        //error
                        onError(response.message)
                    }
                }
                is NetworkResponse.Error.Other -> {
                    //error
                    onError(response.message)
                }
            }
        }
        return@withContext (success)
    }

    override suspend fun loadSessionSponsor(sessionId: String, onResult: (error: Any?) -> Unit) =
        withContext(ioCoroutineContext) {
            // session sponsor
            when (val response = restApi.getSessionSponsor(
                sessionId
            )) {
                is NetworkResponse.Success -> {
                    // success
                    val data = response.data
                    // Only the first sponsor is passed on. A null or empty list and any error both
                    // give onResult(null), so callers cannot tell them apart.
                    if (!data.isNullOrEmpty())
                        onResult(response.data?.get(0))
                    else
                        onResult(null)
                }
                is NetworkResponse.Error -> {
                    // error
                    onResult(null)
                }
            }
        }

    override suspend fun removeFromSchedule(
        sessionId: String,
        onError: (error: Any?) -> Unit
    ): Boolean = withContext(ioCoroutineContext) {
        val currentUser = userRepository.getUser()
        // No user or no user data returns false without calling onError, unlike a failed request.
        currentUser?.data?.toLong()?.let { userId ->
            return@withContext when (val response = restApi.removeFromSchedule(
                sessionId,
                "$userId"
            )) {
                is NetworkResponse.Success -> {
                    true
                }
                is NetworkResponse.Error -> {
                    //error
                    onError(response.message)
                    false
                }
            }
        } ?: return@withContext false
    }

    override suspend fun loadSessionScanItems(passwordRequired: Boolean): List<SessionScanItem>? =
        withContext(ioCoroutineContext) {
            // Returns null when there is no user, no containerId or a non-success response, but an
            // empty list when the request succeeds with null data.
            val containerId = userRepository.getUser()?.containerId ?: return@withContext null
            (restApi.getSessionScanItems(containerId, passwordRequired) as? NetworkResponse.Success)?.let { it.data.orEmpty() }
        }
}
